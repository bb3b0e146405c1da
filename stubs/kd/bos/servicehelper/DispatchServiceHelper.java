// Platform stand-in.
package kd.bos.servicehelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DispatchServiceHelper {
	private static final Map<String, Object> SERVICES = new HashMap<>();

	public static void register(String cloud, String app, String service, Object impl) {
		SERVICES.put(cloud + "/" + app + "/" + service, impl);
	}

	/** Calls the method of that name and arity on the registered service. */
	public static Object invokeBizService(String cloud, String app, String service, String method, Object... args) {
		Object impl = SERVICES.get(cloud + "/" + app + "/" + service);
		try {
			for (Method m : impl.getClass().getMethods()) {
				if (m.getName().equals(method) && m.getParameterCount() == args.length) {
					return m.invoke(impl, args);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalArgumentException(service + " has no " + method);
	}
}
