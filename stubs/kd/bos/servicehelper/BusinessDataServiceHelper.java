// Platform stand-in.
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
	public static DynamicObject loadSingle(Object pk, String entity) {
		List<DynamicObject> rows = QueryServiceHelper.rows(entity, List.of(new QFilter("id", "=", pk)));
		return rows.isEmpty() ? null : rows.get(0);
	}
}
