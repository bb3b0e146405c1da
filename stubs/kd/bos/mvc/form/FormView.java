// Platform stand-in.
package kd.bos.mvc.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.filter.FilterColumn;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.RichTextEditor;
import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.list.plugin.StandardTreeListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

/** The form engine: opens a form of the metadata (forms.properties) with its plug-ins and plays the user's actions. */
public class FormView implements IFormView {
	private static final Properties META = new Properties();
	private static final Map<String, String> STATUS = Map.of("save", "A", "submit", "B", "audit", "C");

	static {
		try (InputStream in = FormView.class.getResourceAsStream("/forms.properties")) {
			META.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private final FormShowParameter param;
	private final boolean isList;
	private final FormModel model;
	/** Basedata field to the entity it references. */
	final Map<String, String> basedata;
	private final List<AbstractFormPlugin> plugins = new ArrayList<>();
	private final Map<String, Control> controls = new HashMap<>();
	private final ClientViewProxy client = new ClientViewProxy();
	/** What the form showed, in order: the forms it opened, its tips and downloads. */
	public final List<FormView> opened = new ArrayList<>();
	public final List<String> tips = new ArrayList<>();
	public final List<String> downloads = new ArrayList<>();
	public ListShowParameter picker;

	private FormView(FormShowParameter param) {
		this.param = param;
		this.isList = param instanceof ListShowParameter;
		this.basedata = list("basedata").stream().map(s -> s.split(":")).collect(Collectors.toMap(s -> s[0], s -> s[1]));
		Object pk = isList ? null : ((BillShowParameter) param).getPkId();
		DynamicObject stored = pk == null ? null : BusinessDataServiceHelper.loadSingle(pk, meta("entity"));
		this.model = new FormModel(this, stored == null ? newRow() : stored.copy());
	}

	/** Opens a bill or card form, new when pk is null. */
	public static FormView open(String formId, Object pk) {
		BillShowParameter param = new BillShowParameter();
		param.setFormId(formId);
		param.setPkId(pk);
		return open(param);
	}

	public static FormView open(FormShowParameter param) {
		FormView view = new FormView(param);
		for (String name : view.list(view.isList ? "listplugins" : "plugins")) {
			try {
				AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(name).getDeclaredConstructor().newInstance();
				plugin.setView(view);
				view.plugins.add(plugin);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		EventObject e = new EventObject(view);
		view.plugins.forEach(p -> p.registerListener(e));
		if (view.isList) {
			view.showRows();
			return view;
		}
		if (((BillShowParameter) param).getPkId() == null) {
			view.plugins.forEach(p -> p.afterCreateNewData(e));
		}
		view.plugins.forEach(p -> p.beforeBindData(e));
		view.plugins.forEach(p -> p.afterBindData(e));
		return view;
	}

	/** Sets the common filters' defaults through the plug-ins, then lists the rows passing them ("x.name" compares x's id). */
	private void showRows() {
		FilterContainerInitArgs args = new FilterContainerInitArgs(list("filters").stream().map(FilterColumn::new).collect(Collectors.toList()));
		plugins.forEach(p -> ((AbstractListPlugin) p).filterContainerInit(args));
		List<QFilter> filters = args.getCommonFilterColumns().stream().filter(c -> c.getDefaultValue() != null)
				.map(c -> new QFilter(c.getFieldName().replaceAll("\\.name$", ".id"), "=", c.getDefaultValue()))
				.collect(Collectors.toList());
		BillList billList = getControl("billlistap");
		QueryServiceHelper.rows(meta("entity"), filters).forEach(r -> billList.getCurrentListAllRowCollection().add(new ListSelectedRow(r.get("id"))));
	}

	String meta(String key) {
		return META.getProperty(param.getFormId() + "." + key, "");
	}

	List<String> list(String key) {
		return Arrays.stream(meta(key).split(",")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
	}

	DynamicObject newRow() {
		DynamicObject row = new DynamicObject();
		list("text").forEach(f -> row.set(f, ""));
		return row;
	}

	void propertyChanged(PropertyChangedArgs e) {
		plugins.forEach(p -> p.propertyChanged(e));
	}

	@Override
	public FormModel getModel() {
		return model;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Control> T getControl(String key) {
		return (T) controls.computeIfAbsent(key, k -> {
			Control control = basedata.containsKey(k) ? new BasedataEdit() : list("entries").contains(k) ? new EntryGrid()
					: list("richtext").contains(k) ? new RichTextEditor() : "billlistap".equals(k) ? new BillList() : new Control();
			control.setKey(k);
			return control;
		});
	}

	@Override
	public void showForm(FormShowParameter param) {
		// Opens the new form at once, running its plug-ins inside this call, and keeps it in
		// opened; the platform instead has the client open the form.
		opened.add(open(param));
	}

	@Override
	public void showTipNotification(String message) {
		// Only records the message, where the platform shows it as a tip on the client.
		tips.add(message);
	}

	@Override
	public <T> T getService(Class<T> type) {
		// Serves only the client view proxy, and any other type fails the cast, whereas the
		// platform's getService hands out other view services as well.
		return type.cast(client);
	}

	public ClientViewProxy getClient() {
		return client;
	}

	@Override
	public FormShowParameter getFormShowParameter() {
		return param;
	}

	/**
	 * Does nothing in this stub, whereas the platform pushes the form's current data to the
	 * client.
	 */
	@Override
	public void updateView() {
	}

	/**
	 * Only records the url, where the platform has the client fetch it.
	 */
	@Override
	public void download(String url) {
		downloads.add(url);
	}

	/** A user clicks a hyperlink: in an entry row, or in a list row, where an uncancelled click opens the bill. */
	public void hyperLinkClick(String fieldName, int row) {
		if (!isList) {
			this.<EntryGrid>getControl(meta("entries")).hyperLinkClick(fieldName, row);
			return;
		}
		HyperLinkClickArgs args = new HyperLinkClickArgs(new HyperLinkClickEvent(fieldName, row));
		plugins.forEach(p -> ((AbstractListPlugin) p).billListHyperLinkClick(args));
		if (!args.isCancel()) {
			BillList billList = getControl("billlistap");
			opened.add(open(param.getFormId(), billList.getCurrentListAllRowCollection().get(row).getPrimaryKeyValue()));
		}
	}

	/** A user opens the picker of a basedata field (on an entry row, or -1): the picker entity's rows passing its filters. */
	public List<DynamicObject> pick(String fieldName, int row) {
		model.setEntryCurrentRowIndex(meta("entries"), row);
		picker = new ListShowParameter();
		picker.setBillFormId(basedata.get(fieldName));
		BeforeF7SelectEvent e = new BeforeF7SelectEvent(fieldName, picker);
		this.<BasedataEdit>getControl(fieldName).beforeF7Select(e);
		List<QFilter> filters = new ArrayList<>(picker.getListFilterParameter().getQFilters());
		filters.addAll(e.getCustomQFilters());
		return QueryServiceHelper.rows(picker.getFormId(), filters);
	}

	/** A user runs an operation; save, submit and audit store the row with billstatus A, B or C. */
	public void operate(String key) {
		plugins.forEach(p -> p.beforeDoOperation(new BeforeDoOperationEventArgs(new FormOperate(key))));
		if (STATUS.containsKey(key)) {
			DynamicObject data = model.getData();
			data.set("billstatus", STATUS.get(key));
			if (data.get("id") == null) {
				data.set("id", System.nanoTime());
			}
			QueryServiceHelper.save(meta("entity"), data.copy());
		}
		plugins.forEach(p -> p.afterDoOperation(new AfterDoOperationEventArgs(key)));
	}

	/** A user refreshes a node of the tree: the tree entity's nodes. */
	public DynamicObjectCollection refreshNode() {
		RefreshNodeEvent e = new RefreshNodeEvent(meta("tree"));
		plugins.forEach(p -> ((StandardTreeListPlugin) p).refreshNode(e));
		return e.getNodes();
	}

	@Override
	public String toString() {
		return param + (isList ? " rows=" + getControl("billlistap") : "");
	}
}
