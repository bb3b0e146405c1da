/*
 * On each refresh, puts an ascending name order into the tree model's query parameters, then runs
 * the standard refresh, so tree nodes come back sorted by name.
 */
package kd.taxc.tctf.formplugin.filemanagement;

import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.list.plugin.StandardTreeListPlugin;
import kd.bos.mvc.list.TreeListModel;

public class FileManagementListPlugin extends StandardTreeListPlugin{
	
	@Override
	public void refreshNode(RefreshNodeEvent e) {
		TreeListModel treeModel = (TreeListModel) this.getTreeModel();
		treeModel.getQueryParas().put("order","name asc");
		super.refreshNode(e);
		
	}
}
