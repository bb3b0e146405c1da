// Platform stand-in.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

/** Holds the one in-memory store: entity name to rows. */
public class QueryServiceHelper {
	private static final Map<String, List<DynamicObject>> STORE = new HashMap<>();

	/** Seeds the store with the rows of an entity, in place of those it held. */
	public static void seed(String entity, DynamicObject... rows) {
		STORE.put(entity, new ArrayList<>(Arrays.asList(rows)));
	}

	public static void save(String entity, DynamicObject row) {
		List<DynamicObject> rows = STORE.computeIfAbsent(entity, e -> new ArrayList<>());
		rows.removeIf(new QFilter("id", "=", row.get("id"))::matches);
		rows.add(row);
	}

	public static List<DynamicObject> rows(String entity, Collection<QFilter> filters) {
		return STORE.getOrDefault(entity, new ArrayList<>()).stream()
				.filter(r -> filters.stream().allMatch(f -> f.matches(r))).collect(Collectors.toList());
	}

	public static DynamicObject queryOne(String entity, String fields, QFilter[] filters) {
		DynamicObjectCollection rows = query(null, entity, fields, filters, null);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public static DynamicObjectCollection query(String algoKey, String entity, String fields, QFilter[] filters, String orderBy) {
		return select(entity, fields, filters, orderBy, Integer.MAX_VALUE);
	}

	public static DataSet queryDataSet(String algoKey, String entity, String fields, QFilter[] filters, String orderBy, int top) {
		return new DataSet(select(entity, fields, filters, orderBy, top));
	}

	/** New flat rows with just the fields (a basedata field gives its id), ordered by "field [desc]", cut at top. */
	@SuppressWarnings("unchecked")
	private static DynamicObjectCollection select(String entity, String fields, QFilter[] filters, String orderBy, int top) {
		List<DynamicObject> rows = rows(entity, Arrays.asList(filters));
		if (orderBy != null && !orderBy.isBlank()) {
			// Only one field with an optional desc is read, and a comma-separated list is not
			// split, though the platform accepts several order fields.
			String[] order = orderBy.trim().split("\\s+");
			Comparator<DynamicObject> byField = (a, b) -> ((Comparable<Object>) a.get(order[0])).compareTo(b.get(order[0]));
			rows.sort(order.length > 1 && order[1].equalsIgnoreCase("desc") ? byField.reversed() : byField);
		}
		DynamicObjectCollection result = new DynamicObjectCollection();
		for (DynamicObject row : rows.subList(0, Math.min(top, rows.size()))) {
			DynamicObject flat = new DynamicObject();
			for (String field : fields.split(",")) {
				flat.set(field.trim(), DynamicObject.idOf(row.get(field.trim())));
			}
			result.add(flat);
		}
		return result;
	}
}
