// Tax services stand-in.
package kd.taxc.bdtaxr.common.util.string;

public class StringUtil extends org.apache.commons.lang3.StringUtils {
}
