/*
 * Edit form plugin for group knowledge records. The rich-text content is stored in the
 * largetext_tag field: afterBindData loads it into the text editor, and beforeDoOperation writes
 * the editor back before save or submit. The org value is mirrored into orgfield before binding
 * and is copied back from orgfield whenever that field changes, without marking the model dirty.
 * New records take the current user's department, or a default org when none is found, and the
 * knowledge tag picker is limited to entries under the taxfile tree.
 */
package kd.taxc.tctf.formplugin.regulatorylibrary;

import java.util.EventObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.control.RichTextEditor;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.tree.TreeFilterParameter;
import kd.taxc.tctf.business.groupknowledge.GroupKnowledgeBusinessImpl;

import org.apache.commons.lang3.ObjectUtils;

public class GroupKnowledgePlugin extends AbstractFormPlugin implements BeforeF7SelectListener {

    /**
     * Model field that persists the editor's content, since the editor control itself is not bound
     * to stored data.
     */
    private static String LARGETEXT_TAG = "largetext_tag";

    private static String TEXT = "text";

    private static String  ORG = "org";

    private static String  ORGFIELD= "orgfield";

    private static String ORGAN = "organ";

    private static String KNOWLEDGETAGS = "mulknowledgetags";

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        BasedataEdit knowledgetagsEdit = this.getView().getControl(KNOWLEDGETAGS);
        // Registering here is what makes beforeF7Select run when the tag picker opens.
        knowledgetagsEdit.addBeforeF7SelectListener(this);
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        RichTextEditor edit = this.getView().getControl(TEXT);
        edit.setText((String) this.getModel().getValue(LARGETEXT_TAG));
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        Object org = this.getModel().getValue(ORG);
        this.getModel().setValue(ORGFIELD,org);
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs e) {
        super.beforeDoOperation(e);
        FormOperate operate = (FormOperate) e.getSource();
        String key = operate.getOperateKey();
        // Only save and submit push the editor content into the model; other operations leave
        // largetext_tag as it was last bound.
        if(key.equalsIgnoreCase("save") || key.equalsIgnoreCase("submit")) {
            RichTextEditor edit = this.getView().getControl(TEXT);
            this.getModel().setValue(LARGETEXT_TAG,edit.getText());
        }
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        String name = e.getProperty().getName();
        if(ORGFIELD.equalsIgnoreCase(name)){
            Object org = this.getModel().getValue(ORGFIELD);
            this.getModel().setValue(ORG,org);
            // Resetting the flag keeps this internal sync from counting as a user change.
            this.getModel().setDataChanged(false);
        }
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        long currUserId = RequestContext.get().getCurrUserId();
        DynamicObject dyo = GroupKnowledgeBusinessImpl.queryUserOrgIdByUserId(currUserId);
        Long orgId;
        String name;
        // When no department record exists for the user, the default org's own id and name are
        // used; otherwise the department id and name come from the user record.
        if(ObjectUtils.isEmpty(dyo)) {
            dyo = GroupKnowledgeBusinessImpl.queryDefaultOrg();
            orgId = dyo.getLong("id");
            name = dyo.getString("name");
        }else {
            orgId = dyo.getLong("dpt.id");
            name = dyo.getString("dpt.name");
        }
        this.getModel().setValue(ORG,orgId);
        this.getModel().setValue(ORGAN,name);
        this.getModel().setValue(ORGFIELD,orgId);
        this.getModel().setValue(ORGAN,name);
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String fieldKey = beforeF7SelectEvent.getProperty().getName();
        if (fieldKey.equalsIgnoreCase(KNOWLEDGETAGS)) {
            ListShowParameter formShowParameter = (ListShowParameter)beforeF7SelectEvent.getFormShowParameter();
            TreeFilterParameter treeFilterParameter = new TreeFilterParameter();
            // Both the picker's tree and its list rows are restricted: tree nodes whose longnumber
            // starts with taxfile, and rows whose group longnumber does, so tags from other groups
            // cannot be picked.
            treeFilterParameter.getQFilters().add(new QFilter("longnumber", "like", "taxfile%"));
            formShowParameter.getListFilterParameter().getQFilters().add(new QFilter("group.longnumber", "like", "taxfile%"));
            formShowParameter.setTreeFilterParameter(treeFilterParameter);
        }
    }

}
