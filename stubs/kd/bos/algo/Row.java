// Platform stand-in.
package kd.bos.algo;

public interface Row {
	Object get(String field);
}
