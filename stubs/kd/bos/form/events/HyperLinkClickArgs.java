// Platform stand-in.
package kd.bos.form.events;

public class HyperLinkClickArgs {
	private final HyperLinkClickEvent event;
	private boolean cancel;

	public HyperLinkClickArgs(HyperLinkClickEvent event) {
		this.event = event;
	}

	public HyperLinkClickEvent getHyperLinkClickEvent() {
		return event;
	}

	public int getRowIndex() {
		return event.getRowIndex();
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
}
