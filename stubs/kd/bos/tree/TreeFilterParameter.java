// Platform stand-in.
package kd.bos.tree;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class TreeFilterParameter {
	private final List<QFilter> qFilters = new ArrayList<>();

	public List<QFilter> getQFilters() {
		return qFilters;
	}
}
