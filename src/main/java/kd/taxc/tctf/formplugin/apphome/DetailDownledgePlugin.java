/*
 * Home page card of recent knowledge. On new data it fills the entry grid with at most ten bills
 * whose billstatus is C, newest startdate first, keeping each bill's id in downledgeid. A row link
 * opens that bill in the look form, and the querymore button opens the full knowledge list with
 * billstatus C as a custom param. registerListener hooks the grid, which hyperLinkClick needs to
 * fire.
 */
package kd.taxc.tctf.formplugin.apphome;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class DetailDownledgePlugin extends AbstractFormPlugin implements HyperLinkClickListener {
	private final static String ENTRYENTITY = "entryentity";

	@Override
	public void afterCreateNewData(EventObject e) {
		createEntry();
	}
	/*
	 * 	生成分录
	 */
	private void createEntry() {
		// Old rows are cleared so a repeated call does not append to them.
		this.getModel().deleteEntryData(ENTRYENTITY);
		// The final argument caps the query at 10 rows; try-with-resources closes the DataSet.
		try (DataSet knowledgeDataSet = QueryServiceHelper.queryDataSet(this.getClass().getName(), "tctf_group_knowledge",
				"id,texttitle,startdate",
				new QFilter[] { new QFilter("billstatus", "=", "C")	}, 
				"startdate  desc",10)) {
			// beginInit keeps the setValue calls below from firing change events; endInit and
			// updateView after the loop push the rows to the client.
			getModel().beginInit();
			for (Row datarow : knowledgeDataSet) {
				int row = getModel().createNewEntryRow(ENTRYENTITY);
				// Stores the index returned by createNewEntryRow.
				getModel().setValue("rowindex", row, row);
		        getModel().setValue("downledgeid", datarow.get("id"),row);
		        getModel().setValue("texttitle", datarow.get("texttitle"), row);
		        getModel().setValue("startdate", datarow.get("startdate"), row);
			}
		}
		getModel().endInit();
		getView().updateView();
		
	}	
	@Override
	public void registerListener(EventObject e) {
		addClickListeners(new String[] {"querymore"});
		EntryGrid entryGrid = getControl(ENTRYENTITY);
		entryGrid.addHyperClickListener(this);
	}
	@Override
	public void click(EventObject evt) {
		super.click(evt);
		String key = ((Control) evt.getSource()).getKey();
		if("querymore".equals(key)) {
			ListShowParameter param = new ListShowParameter();
			param.setBillFormId("tctf_group_knowledge");
			param.getOpenStyle().setShowType(ShowType.MainNewTabPage);
			Map<String, Object> customParams = new HashMap<String, Object>(1);
			customParams.put("billstatus", "C");
			param.setCustomParams(customParams);
			getView().showForm(param);
		}
	}
	@Override
	public void hyperLinkClick(HyperLinkClickEvent hyperLinkClickEvent) {
		int index = hyperLinkClickEvent.getRowIndex();
		// The event's row index addresses the same entry collection built in createEntry.
		DynamicObject entryentity = getModel().getEntryEntity(ENTRYENTITY).get(index);
		String knowledgeId = entryentity.getString("downledgeid");
		
		BillShowParameter showParameter = new BillShowParameter();
		// The id was read back as a string by getString and is passed on in that form.
		showParameter.setPkId(knowledgeId);
		showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
		showParameter.setFormId("tctf_group_knowledge_look");// 设置显示的页面标识
		getView().showForm(showParameter);
	}
	
	
}
