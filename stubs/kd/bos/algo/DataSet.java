// Platform stand-in.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Collection;

public class DataSet extends ArrayList<Row> {
	public DataSet(Collection<? extends Row> rows) {
		super(rows);
	}
}
