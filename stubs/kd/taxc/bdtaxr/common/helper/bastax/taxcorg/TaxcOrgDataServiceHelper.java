// Tax services stand-in.
package kd.taxc.bdtaxr.common.helper.bastax.taxcorg;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;

public class TaxcOrgDataServiceHelper {
	/** Whether a tax org of that org exists. */
	public static TaxResult<Boolean> isTaxcOrgExistByOrgId(Long orgId) {
		return TaxResult.success(BusinessDataServiceHelper.loadSingle(orgId, "tctb_tax_org") != null);
	}

	/** The taxpayer tax org of that org, or null data. */
	public static TaxResult<DynamicObject> queryTaxcOrgByOrgIdIsTaxpayer(Long orgId) {
		DynamicObject org = BusinessDataServiceHelper.loadSingle(orgId, "tctb_tax_org");
		return TaxResult.success(org != null && org.getBoolean("istaxpayer") ? org : null);
	}
}
