// Platform stand-in.
package kd.bos.form.control.events;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public class RefreshNodeEvent {
	private final String entity;
	private DynamicObjectCollection nodes;

	public RefreshNodeEvent(String entity) {
		this.entity = entity;
	}

	public String getEntity() {
		return entity;
	}

	public DynamicObjectCollection getNodes() {
		return nodes;
	}

	public void setNodes(DynamicObjectCollection nodes) {
		this.nodes = nodes;
	}
}
