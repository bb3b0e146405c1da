// Platform stand-in.
package kd.bos.form.events;

public class AfterDoOperationEventArgs {
	private final String operateKey;

	public AfterDoOperationEventArgs(String operateKey) {
		this.operateKey = operateKey;
	}

	public String getOperateKey() {
		return operateKey;
	}
}
