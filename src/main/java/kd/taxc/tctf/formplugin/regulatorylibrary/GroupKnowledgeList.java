/*
 * Drives the group knowledge list. After the pdfdownload or worddownload operation, it collects
 * the selected rows' primary keys and gives the helper's result to the view for download. When the
 * list is opened with billstatus or mulknowledgetags custom parameters, those values become
 * defaults of the matching common filter columns. Clicking the texttitle link reloads the record
 * by key: a missing record shows a refresh tip, and a status C record opens in the
 * tctf_group_knowledge_look form in a new main tab instead of the default link handling.
 */
package kd.taxc.tctf.formplugin.regulatorylibrary;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.filter.FilterColumn;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.list.BillList;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.taxc.tctf.business.groupknowledge.GroupKnowledgeBusinessImpl;
import kd.taxc.tctf.common.utils.GroupKnowledgeDownloadUtils;

import org.apache.commons.lang3.ObjectUtils;

public class GroupKnowledgeList extends AbstractListPlugin {

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        String operateKey = afterDoOperationEventArgs.getOperateKey();
        // Operation keys are compared ignoring case; any other operation gets only the base
        // handling above.
        if("pdfdownload".equalsIgnoreCase(operateKey) || "worddownload".equalsIgnoreCase(operateKey)){
            BillList billlist = this.getControl("billlistap");
            ListSelectedRowCollection list = billlist.getSelectedRows();
            // With no selection the download helper is never called, and the user gets a tip
            // instead.
            if(list == null || list.isEmpty()){
                this.getView().showTipNotification(ResManager.loadKDString("请选择要执行的数据","GroupKnowledgeList_0","taxc-tctf",new Object[0]));
                return;
            }
            // Each primary key is cast to Long, so keys of any other type would throw a
            // ClassCastException here.
            List<Long> pkIds = Arrays.stream(list.getPrimaryKeyValues()).mapToLong(Long.class::cast).boxed().collect(Collectors.toList());
            // The helper receives the operation key together with the ids, so one call serves both
            // download kinds.
            this.getView().download(GroupKnowledgeDownloadUtils.groupKnowledgeDownload(operateKey,pkIds));
        }
    }

    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        super.filterContainerInit(args);
        Map<String, Object> customParams =this.getView().getFormShowParameter().getCustomParams();
        String billstatus =(String) customParams.get("billstatus");
        Object mulknowledgetags =customParams.get("mulknowledgetags");
        // Column names are matched with contains, so any common filter whose field path includes
        // these keys receives the default too.
        if(StringUtils.isNotBlank(billstatus) || StringUtils.isNotBlank(mulknowledgetags)) {
            List<FilterColumn> commonFilters = args.getFilterContainerInitEvent().getCommonFilterColumns();
            for (FilterColumn filterColumn : commonFilters) {
                String fieldName = filterColumn.getFieldName();
                if (fieldName.contains("billstatus") && StringUtils.isNotEmpty(billstatus)) {
                    filterColumn.setDefaultValue(billstatus);
                }
                // The tag value is applied through toString, whatever type it was passed in as.
                if (fieldName.contains("mulknowledgetags.fbasedataid.name") && mulknowledgetags!=null) {
                    filterColumn.setDefaultValue(mulknowledgetags.toString());
                }
            }
        }
    }

    /**
     * 超链接点击事件
     */
    public void billListHyperLinkClick(HyperLinkClickArgs args){
        if(StringUtils.equals("texttitle", args.getHyperLinkClickEvent().getFieldName())){
            // The row index points into the current list's full row collection, not into the
            // selected rows.
            int rowIndex = args.getRowIndex();
            BillList billList = this.getView().getControl("billlistap");
            ListSelectedRowCollection currentListAllRowCollection = billList.getCurrentListAllRowCollection();
            ListSelectedRow listSelectedRow = currentListAllRowCollection.get(rowIndex);
            Object primaryKeyValue = listSelectedRow.getPrimaryKeyValue();
            // Reloading by key catches records removed since the list was shown; the key is parsed
            // from its string form into a long.
            DynamicObject knowledge = GroupKnowledgeBusinessImpl.queryGroupKnowledgeByPkId(Long.parseLong(primaryKeyValue.toString()));
            if(ObjectUtils.isEmpty(knowledge)) {
            	this.getView().showTipNotification(ResManager.loadKDString("集团知识数据已变化，请刷新。","GroupKnowledgeList_1","taxc-tctf",new Object[0]));
                return;
            }else {
                String billstatus = knowledge.getString("billstatus");
                if(StringUtils.equalsIgnoreCase("C",billstatus)) {
                    // Cancelling stops the default hyperlink action, so only the look form opens;
                    // for any other status the default action runs unchanged.
                    args.setCancel(true);
                    BillShowParameter showParameter = new BillShowParameter();
                    showParameter.setPkId(primaryKeyValue);
                    showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
                    showParameter.setFormId("tctf_group_knowledge_look");
                    this.getView().showForm(showParameter);
                }
            }
        }
    }

}
