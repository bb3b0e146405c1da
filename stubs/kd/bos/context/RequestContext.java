// Platform stand-in.
package kd.bos.context;

public class RequestContext {
	private static RequestContext current;
	private final long userId;
	private final long orgId;

	private RequestContext(long userId, long orgId) {
		this.userId = userId;
		this.orgId = orgId;
	}

	public static void login(long userId, long orgId) {
		current = new RequestContext(userId, orgId);
	}

	public static RequestContext get() {
		return current;
	}

	public long getCurrUserId() {
		return userId;
	}

	public long getOrgId() {
		return orgId;
	}
}
