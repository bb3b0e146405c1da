// Platform stand-in.
package kd.bos.form.events;

import java.util.List;

import kd.bos.filter.FilterColumn;

/** One class serves as the args and as the event they carry. */
public class FilterContainerInitArgs {
	private final List<FilterColumn> commonFilterColumns;

	public FilterContainerInitArgs(List<FilterColumn> commonFilterColumns) {
		this.commonFilterColumns = commonFilterColumns;
	}

	public FilterContainerInitArgs getFilterContainerInitEvent() {
		return this;
	}

	public List<FilterColumn> getCommonFilterColumns() {
		return commonFilterColumns;
	}
}
