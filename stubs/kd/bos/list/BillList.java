// Platform stand-in.
package kd.bos.list;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.control.Control;

public class BillList extends Control {
	private final ListSelectedRowCollection rows = new ListSelectedRowCollection();
	private final ListSelectedRowCollection selected = new ListSelectedRowCollection();

	public ListSelectedRowCollection getCurrentListAllRowCollection() {
		return rows;
	}

	public ListSelectedRowCollection getSelectedRows() {
		return selected;
	}

	public void select(int... indexes) {
		for (int i : indexes) {
			selected.add(rows.get(i));
		}
	}

	@Override
	public String toString() {
		return rows.toString();
	}
}
