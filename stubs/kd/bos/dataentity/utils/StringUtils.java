// Platform stand-in.
package kd.bos.dataentity.utils;

/** The text helpers of commons-lang3, plus isNotBlank of any object's text. */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
	public static boolean isNotBlank(Object value) {
		return value != null && isNotBlank(value.toString());
	}
}
