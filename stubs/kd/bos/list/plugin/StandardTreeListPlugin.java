// Platform stand-in.
package kd.bos.list.plugin;

import kd.bos.form.control.events.RefreshNodeEvent;
import kd.bos.mvc.list.TreeListModel;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public abstract class StandardTreeListPlugin extends AbstractListPlugin {
	private final TreeListModel treeModel = new TreeListModel();

	public TreeListModel getTreeModel() {
		return treeModel;
	}

	public void refreshNode(RefreshNodeEvent e) {
		e.setNodes(QueryServiceHelper.query(getClass().getName(), e.getEntity(), "id,name", new QFilter[0],
				(String) treeModel.getQueryParas().get("order")));
	}
}
