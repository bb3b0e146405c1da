// Tax services stand-in.
package kd.taxc.bdtaxr.common.util.string;

/** The text helpers of commons-lang3. */
public class StringUtil extends org.apache.commons.lang3.StringUtils {
}
