// Platform stand-in.
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final String property;
	private final String cp;
	private final Object value;

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	/** A row passes when any value that the property reaches matches; a referenced row compares by its id. */
	public boolean matches(DynamicObject row) {
		return row.walk(property).stream().anyMatch(v -> {
			switch (cp) {
				case "=":
					return same(v, value);
				case "in":
					return ((Collection<?>) value).stream().anyMatch(x -> same(v, x));
				case "like":
					return v != null && v.toString().matches(Arrays.stream(value.toString().split("%", -1))
							.map(Pattern::quote).collect(Collectors.joining(".*")));
				// Operators other than =, in and like throw here, though the platform's QFilter
				// also takes comparisons such as > and <.
				default:
					throw new IllegalArgumentException(cp);
			}
		});
	}

	private static boolean same(Object a, Object b) {
		return String.valueOf(DynamicObject.idOf(a)).equals(String.valueOf(DynamicObject.idOf(b)));
	}
}
