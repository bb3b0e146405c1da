// Platform stand-in.
package kd.bos.orm.util;

public class CollectionUtils extends kd.bos.util.CollectionUtils {
}
