// Platform stand-in.
package kd.bos.mvc.form;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/** The data of one open form: its row, whose entry values are collections of rows. */
public class FormModel {
	private final FormView view;
	private final DynamicObject data;
	private boolean init;
	private boolean dataChanged;
	private int currentRow;

	FormModel(FormView view, DynamicObject data) {
		this.view = view;
		this.data = data;
	}

	DynamicObject getData() {
		return data;
	}

	public Object getValue(String key) {
		return data.get(key);
	}

	public Object getValue(String key, int row) {
		return entryRow(row).get(key);
	}

	public void setValue(String key, Object value) {
		set(data, key, value);
	}

	public void setValue(String key, Object value, int row) {
		set(entryRow(row), key, value);
	}

	/** A basedata field takes the referenced row of an id; outside beginInit/endInit a change fires propertyChanged. */
	private void set(DynamicObject target, String key, Object value) {
		String entity = view.basedata.get(key);
		if (entity != null && value != null && !(value instanceof DynamicObject)) {
			value = BusinessDataServiceHelper.loadSingle(value, entity);
		}
		target.set(key, value);
		if (!init) {
			dataChanged = true;
			view.propertyChanged(new PropertyChangedArgs(key, value));
		}
	}

	private DynamicObject entryRow(int row) {
		return getEntryEntity(view.meta("entries")).get(row);
	}

	public int createNewEntryRow(String key) {
		DynamicObjectCollection rows = getEntryEntity(key);
		rows.add(view.newRow());
		return rows.size() - 1;
	}

	public void deleteEntryData(String key) {
		data.set(key, new DynamicObjectCollection());
	}

	public DynamicObjectCollection getEntryEntity(String key) {
		if (data.get(key) == null) {
			deleteEntryData(key);
		}
		return (DynamicObjectCollection) data.get(key);
	}

	/**
	 * The key is ignored, so one current row stands for every entry, whereas the platform keeps a
	 * current row per entry.
	 */
	public int getEntryCurrentRowIndex(String key) {
		return currentRow;
	}

	/** A user moves to a row of the entry. */
	public void setEntryCurrentRowIndex(String key, int row) {
		currentRow = row;
	}

	public void beginInit() {
		init = true;
	}

	public void endInit() {
		init = false;
	}

	public boolean getDataChanged() {
		return dataChanged;
	}

	public void setDataChanged(boolean dataChanged) {
		this.dataChanged = dataChanged;
	}
}
