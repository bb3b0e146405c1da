// Platform stand-in.
package kd.bos.logging;

public class Log {
	private final String name;

	Log(String name) {
		this.name = name;
	}

	public void error(String message) {
		System.err.println(name + ": " + message);
	}

	public void error(String message, Throwable e) {
		error(message + ": " + e);
	}
}
