/*
 * Static lookups over platform data: a user's non-part-time job entry, a fixed admin org row, and
 * a group knowledge bill by primary key. Each call goes straight to the platform service helpers
 * and keeps no state.
 */
package kd.taxc.tctf.business.groupknowledge;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

public class GroupKnowledgeBusinessImpl {

	
	/**
	 * 通过用户id获取用户组织id
	 */
	public static DynamicObject queryUserOrgIdByUserId(Long currUserId) {
		// 用户组织,取人员非兼职的任职记录（多条时取最后一条）
			//通过用户id获取
			DynamicObject dyo=null;
			DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingle(currUserId, "bos_user");
			DynamicObjectCollection entryentity = (DynamicObjectCollection) dynamicObject.get("entryentity");
			// dyo is overwritten on each match, so the last non-part-time entry wins; with none,
			// null is returned.
			for(DynamicObject o : entryentity) {
				if(!o.getBoolean("ispartjob")) {
					dyo=o;
				}
			}

			return dyo;


	}
	
	/**
	 * 获取默认组织
	 */
	public static DynamicObject queryDefaultOrg() {
		// Loads only id and name, as a plain query row rather than a full bill.
		return QueryServiceHelper.queryOne("bos_adminorg","id, name",new QFilter[] { new QFilter("id", "=", 100000L)});
	}

	/**
	 * 通过主键获取知识
	 */
	public static DynamicObject queryGroupKnowledgeByPkId(Long pkId) {
		return BusinessDataServiceHelper.loadSingle(pkId,"tctf_group_knowledge");
	}
	
	
	
}
