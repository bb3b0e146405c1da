// Tax services stand-in.
package kd.taxc.bdtaxr.common.helper.bastax.taxcorg;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public class TaxcOrgDataServiceHelper {
	/** Whether a tax org of that org exists. */
	public static TaxResult<Boolean> isTaxcOrgExistByOrgId(Long orgId) {
		return TaxResult.success(!QueryServiceHelper.rows("tctb_tax_org", List.of(new QFilter("id", "=", orgId))).isEmpty());
	}

	/** The taxpayer tax org of that org, or null data. */
	public static TaxResult<DynamicObject> queryTaxcOrgByOrgIdIsTaxpayer(Long orgId) {
		List<DynamicObject> orgs = QueryServiceHelper.rows("tctb_tax_org",
				List.of(new QFilter("id", "=", orgId), new QFilter("istaxpayer", "=", true)));
		return TaxResult.success(orgs.isEmpty() ? null : orgs.get(0));
	}
}
