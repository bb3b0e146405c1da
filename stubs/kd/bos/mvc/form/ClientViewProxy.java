// Platform stand-in.
package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.IClientViewProxy;

/** Keeps the calls sent to the client, in order: control key, method, arguments. */
public class ClientViewProxy implements IClientViewProxy {
	public final List<Object[]> calls = new ArrayList<>();

	public void invokeControlMethod(String key, String method, Object... args) {
		calls.add(new Object[] {key, method, args});
	}
}
