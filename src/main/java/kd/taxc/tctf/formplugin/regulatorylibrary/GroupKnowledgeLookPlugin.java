/*
 * Prepares the read-only look form before binding. It copies texttitle into titleshow without
 * marking the model dirty. It then copies the attachments of the same record from the
 * tctf_group_knowledge form's attachmentpanel onto the look form: for each one it fetches the
 * resource path and file size, clears what the look form already holds for that key, and binds the
 * rebuilt list. Any exception during the attachment copy is logged, and the form still opens.
 */
package kd.taxc.tctf.formplugin.regulatorylibrary;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.AttDto;
import kd.bos.servicehelper.AttachmentDto;
import kd.bos.servicehelper.AttachmentServiceHelper;

public class GroupKnowledgeLookPlugin extends AbstractFormPlugin {

    private static final Log logger = LogFactory.getLog(GroupKnowledgeLookPlugin.class);

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        String texttitle =(String) this.getModel().getValue("texttitle");
        this.getModel().setValue("titleshow",texttitle);
        // Resetting the change flag keeps the copied title from being treated as an unsaved user
        // edit.
        this.getModel().setDataChanged(false);

        try {
            Object pkValue = this.getModel().getValue("id");
            List<AttDto> attDtoList = new ArrayList<>(16);
            List<Map<String, Object>> list = AttachmentServiceHelper.getAttachments("tctf_group_knowledge", pkValue, "attachmentpanel");
            for (Map<String, Object> stringObjectMap : list) {
                Object attPkId = stringObjectMap.get("attPkId");
                AttachmentDto attachmentInfoByAttPk = AttachmentServiceHelper.getAttachmentInfoByAttPk(attPkId);
                String resourcePath = attachmentInfoByAttPk.getResourcePath();
                AttDto attDto = new AttDto();
                attDto.setPath(resourcePath);
                attDto.setAttKey("attachmentpanel");
                attDto.setSize(AttachmentServiceHelper.getFileSizeByPath(attDto.getPath()));
                attDtoList.add(attDto);
            }
            //获取集团知识库id值
            String pkId =pkValue.toString();
            //原单据的附件清除
            AttachmentServiceHelper.remove("tctf_group_knowledge_look",pkValue);
            //重新绑定附件
            Map<String, Object> map = AttachmentServiceHelper.genBindingParam("tctf_group_knowledge_look",pkId,attDtoList);
            AttachmentServiceHelper.bindingAttachment(map);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }
}
