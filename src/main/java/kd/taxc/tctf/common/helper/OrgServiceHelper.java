/*
 * Works out which tax organisations the current user may see and applies that to forms. The list
 * methods ask TaxcCombineDataServiceHelper for org ids under the user's permission and turn a
 * failed or empty result into a new empty list, so callers need no null checks. initMainOrg and
 * fseven build on these lists to preset an org field and to limit the org F7 picker. Every query
 * reads the user from RequestContext, so these calls need an active request context.
 */
package kd.taxc.tctf.common.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.util.CollectionUtils;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.enums.OrgFuncEnum;
import kd.taxc.bdtaxr.common.enums.TaxationsysMappingEnum;
import kd.taxc.bdtaxr.common.helper.TaxcCombineDataServiceHelper;
import kd.taxc.bdtaxr.common.helper.bastax.taxcorg.TaxcOrgDataServiceHelper;

import org.apache.commons.lang3.StringUtils;

public class OrgServiceHelper extends AbstractServiceHelper {
    private static Log logger = LogFactory.getLog(OrgServiceHelper.class);


    /**
     * Value of allFlag in fseven that selects getOrgTaxpayerAllLists instead of
     * getOrgTaxpayerLists.
     */
    public static final String allFlagOne = "1";

    /**
     * Returns the service result as is, so callers must check isSuccess themselves.
     */
    public static TaxResult<Boolean> isOrg(Long orgId) {
        return TaxcOrgDataServiceHelper.isTaxcOrgExistByOrgId(orgId);
    }

    /**
     * 只查询带权限的组织
     */
    public static List<Long> getOrgLists() {
        // Org ids visible under the tax function; a failed call and an empty list both give a
        // fresh empty list.
        TaxResult<List<Long>> result = TaxcCombineDataServiceHelper.queryOrgIdByViewWithPerm(RequestContext.get().getCurrUserId(), OrgFuncEnum.TAX.getNumber());
        if(result.isSuccess()&& !CollectionUtils.isEmpty(result.getData())){
            return result.getData();
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * 只查询带权限的纳税主体组织
     */
    public static List<Long> getOrgTaxpayerLists() {
        TaxResult<List<Long>> result = TaxcCombineDataServiceHelper.queryOrgIdByViewWithPerm(RequestContext.get().getCurrUserId(), OrgFuncEnum.TAX.getNumber());
        TaxResult<List<Long>> nszt = TaxcCombineDataServiceHelper.queryTaxcMainOrgIdByIsTaxpayerWithPerm(RequestContext.get().getCurrUserId());
        if(result.isSuccess()&& !CollectionUtils.isEmpty(result.getData()) &&nszt.isSuccess()&& !CollectionUtils.isEmpty(nszt.getData())){
            // retainAll trims the list held by result in place to ids also in the taxpayer result,
            // e.g. [1,2,3] and [2,3,4] give [2,3]. If either call fails or is empty, the answer is
            // empty, not the other list.
            result.getData().retainAll(nszt.getData());
            return result.getData();
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * 查询全部纳税主体组织
     */
    public static List<Long> getOrgTaxpayerAllLists() {

        // A single taxpayer query with no intersection against the view ids.
        TaxResult<List<Long>> result = TaxcCombineDataServiceHelper.queryTaxcMainOrgIdsByTaxpayerWithPerm(RequestContext.get().getCurrUserId());
        if(result.isSuccess()&& !CollectionUtils.isEmpty(result.getData()) ){
            return result.getData();
        }else{
            return new ArrayList<>();
        }
    }

    /**
     * 全部组织
     */
    public static TaxResult<List<Long>> getAllOrg(){
        // Passes an extra true flag and returns the raw TaxResult; getOrgListHasPermissionAll
        // unwraps it.
        return TaxcCombineDataServiceHelper.queryOrgIdByViewWithPerm(RequestContext.get().getCurrUserId(), OrgFuncEnum.TAX.getNumber(),true);
    }

    public static final List<Long> getOrgListHasPermissionAll(){
        TaxResult<List<Long>> listTaxResult = getAllOrg();
        // Unlike the other list methods, this one also accepts a null result.
        if(listTaxResult!=null&&listTaxResult.isSuccess()&&!kd.bos.orm.util.CollectionUtils.isEmpty(listTaxResult.getData())){
            return listTaxResult.getData();
        }else{
            return new ArrayList<>();
        }
    }


    /**
     * 列表过滤
     */
    public static List<Long> queryMainOrgListByCondition() {
        // Same taxpayer query as in getOrgTaxpayerLists, but without the intersection with view
        // ids.
        TaxResult<List<Long>> result = TaxcCombineDataServiceHelper.queryTaxcMainOrgIdByIsTaxpayerWithPerm(RequestContext.get().getCurrUserId());
        if(result.isSuccess()) {
            if (!CollectionUtils.isEmpty(result.getData())) {
                return result.getData();
            } else {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 列表过滤
     */
    public static List<Long> queryOrgListByCondition() {
        TaxResult<List<Long>> result = TaxcCombineDataServiceHelper.queryTaxcOrgIdsWithPerm(RequestContext.get().getCurrUserId());
        if(result.isSuccess()) {
            if (!CollectionUtils.isEmpty(result.getData())) {
                return result.getData();
            } else {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    public static String getOrgNameById(String orgid) {
        try {
            // A non-numeric or null orgid throws NumberFormatException here; it is logged and the
            // method returns an empty string, as it does for a failed or empty lookup.
            Long orgId = Long.parseLong(orgid);
            TaxResult<DynamicObject> object = TaxcOrgDataServiceHelper.queryTaxcOrgByOrgIdIsTaxpayer(orgId);
            if(object.isSuccess()&&object.getData()!=null) {
                DynamicObject org = object.getData();
                // Reads the name through the row's org reference.
                return org.getString("org.name");
            }
        } catch (NumberFormatException e) {
            logger.error("OrgServiceHelper.getOrgNameById出错",e);
        }
        return "";
    }

    /**
     * 获取传入的组织集合和有权限的纳税主体组织的交集
     */
    public static List<Long> mergeOrgIds(List<Long> idList) {
        List<Long> list = queryMainOrgListByCondition();
        if(!CollectionUtils.isEmpty(idList)&&!CollectionUtils.isEmpty(list)){
            // The caller's own list is trimmed and returned, so the argument changes; if either
            // list is empty, a new empty list comes back and idList stays as it was.
            idList.retainAll(list);
            return idList;
        }else {
            return new ArrayList<>();
        }
    }

    public static List<DynamicObject> queryEnableOrgs() {
        // Full taxpayer org rows limited to the CHN taxation system mapping.
        TaxResult<List<DynamicObject>> result = TaxcCombineDataServiceHelper.queryTaxcOrgByIsTaxpayerWithPerm(RequestContext.get().getCurrUserId(), TaxationsysMappingEnum.CHN.getId());
        if(result.isSuccess()) {
            if (!CollectionUtils.isEmpty(result.getData())) {
                return result.getData();
            } else {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }
    public static Set<String> orgNumber() {
        List<DynamicObject> list = queryEnableOrgs();
        // Collecting into a set merges duplicate numbers; no orgs give an empty set.
        return list.stream().map(v ->v.getString("org.number")).collect(Collectors.toSet());
    }
    
    /**
     * 初始化主组织
     */
    public static void initMainOrg(IFormView view , Boolean allTrue) {
        // Does nothing when org already has a value. Otherwise it prefers the request's current
        // org if the list holds it, else the first id; with an empty list the field stays empty.
        Object object = view.getModel().getValue("org");
        if(object ==null){
            List<Long> col ;
            if(allTrue){
                col = OrgServiceHelper.getOrgTaxpayerAllLists();
            }else{
                col = OrgServiceHelper.getOrgTaxpayerLists();
            }
            if(CollectionUtils.isEmpty(col)){
                return;
            }
            if(col.contains(RequestContext.get().getOrgId())){
                view.getModel().setValue("org",RequestContext.get().getOrgId());
            }else{
                view.getModel().setValue("org",col.get(0));
            }
        }
    }

    public static void fseven(BeforeF7SelectEvent event, Boolean multiSelect, String allFlag) {
        // The cast assumes the F7 opens a list form.
        ListShowParameter formShowParameter = (ListShowParameter) event.getFormShowParameter();
        formShowParameter.setCustomParam("orgViewSchemeNumber", "40");
        formShowParameter.getCustomParams().put("orgFuncId", "40");
        formShowParameter.setCaption(ResManager.loadKDString("税务组织", "OrgServiceHelper_0", "taxc-tctf", new Object[0]));
        List<Long> orgIds ;
        // StringUtils.equals treats null as unequal, so a null allFlag takes the intersected list.
        if (StringUtils.equals(allFlag, allFlagOne)) {
            orgIds = OrgServiceHelper.getOrgTaxpayerAllLists();
        }else {
            orgIds = OrgServiceHelper.getOrgTaxpayerLists();
        }
        // Returning early leaves the picker unfiltered and also skips the multiSelect setting
        // below.
        if(CollectionUtils.isEmpty(orgIds)){
            return;
        }
        QFilter orgIdsFilter = new QFilter("id", "in", orgIds);
        formShowParameter.getListFilterParameter().getQFilters().add(orgIdsFilter);
        // A null multiSelect keeps the picker's own setting.
        if(multiSelect != null) {
            formShowParameter.setMultiSelect(multiSelect);
        }
    }


}
