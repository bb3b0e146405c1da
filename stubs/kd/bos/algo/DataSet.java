// Platform stand-in.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Collection;

public class DataSet extends ArrayList<Row> implements AutoCloseable {
	/** Data sets handed out and not yet closed. */
	public static int open;

	public DataSet(Collection<? extends Row> rows) {
		super(rows);
		open++;
	}

	@Override
	public void close() {
		open--;
	}
}
