// Platform stand-in.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.Row;

/** One row of data: a basedata value is the referenced row, a multi-basedata or entry value a collection. */
public class DynamicObject implements Row {
	private final Map<String, Object> values = new HashMap<>();

	/**
	 * Fields come from alternating names and values, with no entity type, so any name is accepted;
	 * the platform builds its rows from a DynamicObjectType.
	 */
	public DynamicObject(Object... namesAndValues) {
		for (int i = 0; i < namesAndValues.length; i += 2) {
			values.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
	}

	public DynamicObject set(String name, Object value) {
		values.put(name, value);
		return this;
	}

	public DynamicObject copy() {
		DynamicObject copy = new DynamicObject();
		copy.values.putAll(values);
		return copy;
	}

	@Override
	public Object get(String name) {
		if (values.containsKey(name)) {
			return values.get(name);
		}
		List<Object> found = walk(name);
		return found.isEmpty() ? null : found.get(0);
	}

	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : String.valueOf(value);
	}

	public long getLong(String name) {
		Object value = idOf(get(name));
		return value instanceof Number ? ((Number) value).longValue() : value == null ? 0L : Long.parseLong(value.toString());
	}

	public boolean getBoolean(String name) {
		return Boolean.parseBoolean(String.valueOf(get(name)));
	}

	/** Every value that a dotted name reaches, through referenced rows and collections. */
	public List<Object> walk(String name) {
		List<Object> found = new ArrayList<>();
		walk(this, name.split("\\."), 0, found);
		return found;
	}

	private static void walk(Object value, String[] path, int i, List<Object> found) {
		if (value instanceof Collection) {
			((Collection<?>) value).forEach(v -> walk(v, path, i, found));
		} else if (i == path.length) {
			found.add(value);
		} else if (value instanceof DynamicObject) {
			walk(((DynamicObject) value).values.get(path[i]), path, i + 1, found);
		}
	}

	public static Object idOf(Object value) {
		return value instanceof DynamicObject ? ((DynamicObject) value).get("id") : value;
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
