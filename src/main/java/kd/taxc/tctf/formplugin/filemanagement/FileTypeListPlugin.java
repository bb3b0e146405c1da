/*
 * Adds a "name asc" order to the tree model's query parameters before the standard node refresh,
 * so each refreshed level of types is listed alphabetically.
 */
package kd.taxc.tctf.formplugin.filemanagement;

import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.list.plugin.StandardTreeListPlugin;
import kd.bos.mvc.list.TreeListModel;

public class FileTypeListPlugin extends StandardTreeListPlugin{
	@Override
	public void refreshNode(RefreshNodeEvent e) {
		TreeListModel treeModel = (TreeListModel) this.getTreeModel();
		treeModel.getQueryParas().put("order","name asc");
		super.refreshNode(e);
	}
}
