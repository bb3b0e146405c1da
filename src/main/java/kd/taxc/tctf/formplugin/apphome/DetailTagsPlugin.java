/*
 * Tag card for the home page. Each label type whose parent number is taxfile and whose enable is 1
 * becomes a row with its name, an icon and up to three labels as links. Each label's id sits in
 * the matching hyperlinktable column. Clicking a label, or picking one in the basedatafield F7,
 * opens the knowledge list with billstatus C and that label id as custom params. The F7 lists that
 * row type's labels with enable 1 that the row does not already show, so it relies on
 * labelaptitleid and the hyperlinktable columns set in createEntry.
 */
package kd.taxc.tctf.formplugin.apphome;

import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.ClientViewProxy;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.tctf.common.enums.TagsEnum;

import org.apache.commons.lang3.StringUtils;

public class DetailTagsPlugin extends AbstractFormPlugin implements BeforeF7SelectListener, HyperLinkClickListener{

	@Override
	public void registerListener(EventObject e) {
		BasedataEdit labelEdit= getView().getControl("basedatafield");
		labelEdit.addBeforeF7SelectListener(this);
		EntryGrid entryGrid = getControl("entryentity");
		entryGrid.addHyperClickListener(this);
		addClickListeners(new String[] {"basedatafield"});
	}
	@Override
	public void beforeF7Select(BeforeF7SelectEvent evt) {
		String name = evt.getProperty().getName();
		if ("basedatafield".equalsIgnoreCase(name)) {
			// The F7 works on the grid's current row, whose labelaptitleid must hold the type id
			// set in createEntry.
			int currentRow = getModel().getEntryCurrentRowIndex("entryentity");
			Long labelaptitleid = Long.parseLong(getModel().getValue("labelaptitleid",currentRow).toString());
			DynamicObjectCollection labelcol = QueryServiceHelper.query(this.getClass().getName(),
					"tctb_label_group", "id", new QFilter[] { 
							new QFilter("group", "=", labelaptitleid),
							new QFilter("enable", "=", "1")
						},
					"number  ");
			List<Long> labelIdList = labelcol.stream().map(v->v.getLong("id")).collect(Collectors.toList());
			labelIdList = filterList(currentRow,labelIdList);
			// When every label is excluded, the in-filter gets an empty list.
			QFilter  qFilter = new QFilter("id","in",labelIdList);
			evt.addCustomQFilter(qFilter);
		}
	}
	// 排除当前行已显示的标签
	private List<Long> filterList(int currentRow, List<Long> labelIdList) {
		// Checks hyperlinktable1 to 3, the columns createEntry fills; each non-empty id is dropped
		// from the candidates, e.g. labels [5,6,7,8] with 5 and 6 shown leave [7,8].
		for(int i=1;i<4;i++) {
			String key = "hyperlinktable"+i;
			if(StringUtils.isNotEmpty(getModel().getValue(key,currentRow).toString())) {
				// key is declared anew on each pass, which lets the lambda capture it.
				labelIdList = labelIdList.stream().filter(v->Long.parseLong(getModel().getValue(key,currentRow).toString())!=v.longValue()).collect(Collectors.toList());
			}
		}
		return labelIdList;
	}
	@Override
	public void afterCreateNewData(EventObject e) {
		createEntry();
	}
	
	/*
	 * 	生成分录
	 */
	private void createEntry() {
		this.getModel().deleteEntryData("entryentity");
		// Label types first, then all their labels with enable 1 in one query ordered by number,
		// grouped by type in memory.
		DynamicObjectCollection labelTypecol = QueryServiceHelper.query(this.getClass().getName(),
				"tctb_label_type", "id,number,name,parent",
				new QFilter[] { 
						new QFilter("parent.number", "=", "taxfile"),
						new QFilter("enable", "=", "1")
					},null);
		DynamicObjectCollection labelcol = QueryServiceHelper.query(this.getClass().getName(),
				"tctb_label_group", "id,name,group", new QFilter[] { 
						new QFilter("group", "in", labelTypecol.stream().map(v->v.getLong("id")).collect(Collectors.toList())),
						new QFilter("enable", "=", "1")
					},
				"number  ");
		// groupingBy keeps the number order within each type's list.
		Map<Long,List<DynamicObject>> labelmap = labelcol.stream().collect(Collectors.groupingBy(v->v.getLong("group")));
		getModel().beginInit();
	
		for (DynamicObject datarow : labelTypecol) {
			int row = getModel().createNewEntryRow("entryentity");
			getModel().setValue("labelaptitle",datarow.get("name")+":", row);
			getModel().setValue("labelaptitleid",datarow.get("id"), row);
			List<DynamicObject> labelList = labelmap.get(datarow.get("id"));
			// A type with no labels still gets a row with its title and icon.
			if(!CollectionUtils.isEmpty(labelList)) {
				for(int i=0;i<labelList.size();i++) {
					// Only the first three labels in number order fill table1..3 and
					// hyperlinktable1..3; with five labels, the other two can only be reached
					// through the F7.
					if(i<3) {
						int j = i+1;
						String tablekey = "table"+j;
						String hyperlinktablekey = "hyperlinktable"+j;
						getModel().setValue(tablekey,labelList.get(i).get("name"), row);
						getModel().setValue(hyperlinktablekey,labelList.get(i).get("id"), row);
					}
				}
			 
			}
			
			 Map<String, Object> pmap = new HashMap<String, Object>(16);  
		      Map<String, Object> propertiesMap = new HashMap<String, Object>(16);  
		      // An unknown type number gives a null fontClass, so that row has no icon class.
		      propertiesMap.put("fontClass", TagsEnum.getFontClass(datarow.getString("number")));  
		      pmap.put("vectorap1", propertiesMap);  
		      ClientViewProxy client = (ClientViewProxy) this.getView().getService(IClientViewProxy.class); 
		      // Sets the icon on the row just created.
		      client.invokeControlMethod("entryentity", "setCustomProperties", new Object[]{row,pmap}); 
		}
		 
		// endInit after all rows, then updateView shows them.
		getModel().endInit();
		getView().updateView();
		
	}
	
	@Override
	public void hyperLinkClick(HyperLinkClickEvent hyperLinkClickEvent) {
		int index = hyperLinkClickEvent.getRowIndex();
		DynamicObject entryentity = getModel().getEntryEntity("entryentity").get(index);
		// Only table1 to table3 map to a label; a click on any other field leaves label empty and
		// nothing opens.
		String label = "";
		if("table1".equals(hyperLinkClickEvent.getFieldName())) {
			label = entryentity.getString("hyperlinktable1");
		}
		if("table2".equals(hyperLinkClickEvent.getFieldName())) {
			label = entryentity.getString("hyperlinktable2");
		}
		if("table3".equals(hyperLinkClickEvent.getFieldName())) {
			label = entryentity.getString("hyperlinktable3");
		}
		if(StringUtils.isNotEmpty(label)) {
			ListShowParameter param = new ListShowParameter();
			param.setBillFormId("tctf_group_knowledge");
			param.getOpenStyle().setShowType(ShowType.MainNewTabPage);
			Map<String, Object> customParams = new HashMap<String, Object>(1);
			customParams.put("billstatus", "C");
			customParams.put("mulknowledgetags", label);
			param.setCustomParams(customParams);
			getView().showForm(param);
		}
		
	}
	
	
	@Override
	public void propertyChanged(PropertyChangedArgs e) {
		String name = e.getProperty().getName();
		if ("basedatafield".equalsIgnoreCase(name)) {
			// Only the first change is read; clearing the field gives null and returns without
			// opening the list.
			DynamicObject newValue = (DynamicObject) e.getChangeSet()[0].getNewValue();
			if (newValue == null) {
				return;
			}

			ListShowParameter param = new ListShowParameter();
			param.setBillFormId("tctf_group_knowledge");
			param.getOpenStyle().setShowType(ShowType.MainNewTabPage);
			Map<String, Object> customParams = new HashMap<String, Object>(1);
			customParams.put("billstatus", "C");
			// Filters by the chosen label through mulknowledgetags, as the link clicks do.
			customParams.put("mulknowledgetags", newValue.get("id"));
			param.setCustomParams(customParams);
			getView().showForm(param);
		}
	}
	
	
	
	
}
