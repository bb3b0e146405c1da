/*
 * Defaults the new record's "org" field to a taxpayer organization that the current user has
 * permission on, under the taxation system of the CHN mapping entry. queryValidTaxOrg returns the
 * service's list when the result code equals the success code, ignoring case, and an empty list
 * otherwise. afterCreateNewData then prefers the request's current org and falls back to the first
 * permitted one.
 */
package kd.taxc.tctf.formplugin.filemanagement;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.TaxationsysMappingEnum;
import kd.taxc.bdtaxr.common.errorcode.TaxcErrorCode;
import kd.taxc.bdtaxr.common.helper.TaxcCombineDataServiceHelper;
import kd.taxc.bdtaxr.common.util.string.StringUtil;

import org.apache.commons.lang3.ObjectUtils;

public class FileManagementFormPlugin extends AbstractFormPlugin {

    @Override
    public void afterCreateNewData(EventObject e) {
        List<DynamicObject> orgs = this.queryValidTaxOrg(TaxationsysMappingEnum.CHN.getId());
        List<Long> ids = orgs.stream().map(o -> o.getLong("id")).collect(Collectors.toList());
        Long orgId = RequestContext.get().getOrgId();
        // Example: with permitted ids [5, 9], current org 9 gives 9, current org 3 gives 5, and an
        // empty list leaves org unset.
        if(ids.contains(orgId)){
            this.getModel().setValue("org",orgId);
        }else if(!ObjectUtils.isEmpty(ids)){
            this.getModel().setValue("org",ids.get(0));
        }
    }

    public static List<DynamicObject> queryValidTaxOrg(Long taxationSysId) {
        List<DynamicObject> resultList = new ArrayList<>();
        TaxResult<List<DynamicObject>> taxResult = TaxcCombineDataServiceHelper.queryTaxcOrgByIsTaxpayerWithPerm(
                RequestContext.get().getCurrUserId(), taxationSysId);
        if(StringUtil.equalsIgnoreCase(TaxcErrorCode.TAXC_SUCCESS_CODE.getCode(),taxResult.getCode())){
            return taxResult.getData();
        }
        return resultList;
    }
}
