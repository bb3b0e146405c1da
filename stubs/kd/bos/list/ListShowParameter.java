// Platform stand-in.
package kd.bos.list;

import kd.bos.form.FormShowParameter;
import kd.bos.tree.TreeFilterParameter;

public class ListShowParameter extends FormShowParameter {
	private final TreeFilterParameter listFilterParameter = new TreeFilterParameter();
	private TreeFilterParameter treeFilterParameter = new TreeFilterParameter();
	private String caption;
	private boolean multiSelect;

	public void setBillFormId(String billFormId) {
		setFormId(billFormId);
	}

	public TreeFilterParameter getListFilterParameter() {
		return listFilterParameter;
	}

	public TreeFilterParameter getTreeFilterParameter() {
		return treeFilterParameter;
	}

	public void setTreeFilterParameter(TreeFilterParameter treeFilterParameter) {
		this.treeFilterParameter = treeFilterParameter;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}
}
