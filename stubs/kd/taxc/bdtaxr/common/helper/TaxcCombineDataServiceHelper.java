// Tax services stand-in.
package kd.taxc.bdtaxr.common.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.OrgFuncEnum;

/** Answers from the tax org rows ("tctb_tax_org": id = org id, org, istaxpayer, taxationsys, enable, users). */
public class TaxcCombineDataServiceHelper {
	private static final QFilter ENABLED = new QFilter("enable", "=", "1");
	private static final QFilter TAXPAYER = new QFilter("istaxpayer", "=", true);

	/** The tax orgs that the user may use and that pass the filters; fails for a user who does not exist. */
	static TaxResult<List<DynamicObject>> orgs(long userId, QFilter... filters) {
		if (BusinessDataServiceHelper.loadSingle(userId, "bos_user") == null) {
			return TaxResult.fail();
		}
		List<QFilter> all = new ArrayList<>(Arrays.asList(filters));
		all.add(new QFilter("users", "=", userId));
		return TaxResult.success(QueryServiceHelper.rows("tctb_tax_org", all));
	}

	private static TaxResult<List<Long>> ids(TaxResult<List<DynamicObject>> orgs) {
		return orgs.isSuccess()
				? TaxResult.success(orgs.getData().stream().map(o -> o.getLong("id")).collect(Collectors.toCollection(ArrayList::new)))
				: TaxResult.fail();
	}

	/** The enabled orgs of the function's org view that the user may use. */
	public static TaxResult<List<Long>> queryOrgIdByViewWithPerm(Long userId, String orgFuncNumber) {
		return queryOrgIdByViewWithPerm(userId, orgFuncNumber, false);
	}

	/** The orgs of the function's org view that the user may use, disabled ones too when all. */
	public static TaxResult<List<Long>> queryOrgIdByViewWithPerm(Long userId, String orgFuncNumber, boolean all) {
		if (!OrgFuncEnum.TAX.getNumber().equals(orgFuncNumber)) {
			return TaxResult.success(new ArrayList<>());
		}
		return ids(all ? orgs(userId) : orgs(userId, ENABLED));
	}

	/** The enabled taxpayer orgs that the user may use. */
	public static TaxResult<List<Long>> queryTaxcMainOrgIdByIsTaxpayerWithPerm(long userId) {
		return ids(orgs(userId, ENABLED, TAXPAYER));
	}

	/** All taxpayer orgs that the user may use, disabled ones too. */
	public static TaxResult<List<Long>> queryTaxcMainOrgIdsByTaxpayerWithPerm(long userId) {
		return ids(orgs(userId, TAXPAYER));
	}

	/** The enabled tax orgs that the user may use. */
	public static TaxResult<List<Long>> queryTaxcOrgIdsWithPerm(long userId) {
		return ids(orgs(userId, ENABLED));
	}

	/** The enabled taxpayer orgs of a taxation system that the user may use. */
	public static TaxResult<List<DynamicObject>> queryTaxcOrgByIsTaxpayerWithPerm(long userId, Long taxationSysId) {
		return orgs(userId, ENABLED, TAXPAYER, new QFilter("taxationsys", "=", taxationSysId));
	}
}
