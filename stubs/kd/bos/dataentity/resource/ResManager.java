// Platform stand-in.
package kd.bos.dataentity.resource;

public class ResManager {
	public static String loadKDString(String text, String key, String app, Object... args) {
		// Returns the text as given, ignoring key, app and args, where the platform looks up the
		// translated text.
		return text;
	}
}
