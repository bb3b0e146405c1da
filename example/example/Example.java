// The start: plays the platform's part on the stand-in of stubs/ (logs a user in, seeds the store, opens the
// forms of the metadata and acts as a user for each job of JOBS.md), printing what the forms show.
package example;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.cache.CacheFactory;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.control.RichTextEditor;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.dto.TaxResult;
import kd.taxc.bdtaxr.common.helper.bastax.taxcorg.TaxcOrgDataServiceHelper;
import kd.taxc.tctf.common.helper.AbstractServiceHelper;
import kd.taxc.tctf.common.helper.OrgServiceHelper;

/** Extends AbstractServiceHelper to call a tax service as another plug-in's helper would. */
public class Example extends AbstractServiceHelper {

	/**
	 * main runs every job in one sequence against one seeded store and one login, so later steps
	 * see earlier changes: the text saved into knowledge 103 is read back by loadSingle, and the
	 * org emptied on the file form is refilled by initMainOrg.
	 */
	public static void main(String[] args) {
		seed();
		// User 1 is full-time at 100001 and part-time at 100002, and 100003 is a taxpayer under
		// taxation system 2. Per FileManagementTest, that pushes a new file record's org to
		// 100000.
		RequestContext.login(1L, 100003L);
		// The card is opened with no primary key, as a home-page card would be.
		FormView card = FormView.open("tctf_detail_downledge", null);
		// Only status C knowledge is listed, newest start date first. With the seeded data that is
		// 102 and then 101; draft 103 (A) and 104 (B) are left out.
		show("1 latest knowledge", card.getModel().getEntryEntity("entryentity"));
		card.getControl("querymore").click();
		// Row 0 is knowledge 102, so its look view opens with pk 102, as AppHomeCardsTest shows
		// for row 1 and pk 101.
		card.hyperLinkClick("texttitle", 0);
		show("2, 3 more knowledge and a title open", card.opened);

		FormView tags = FormView.open("tctf_detail_tags", null);
		// Rows are the enabled label types under taxfile: industry, tax category and policy. The
		// admin division type is disabled ("0"), and product has no parent. Each row shows its
		// first three enabled labels by number, so industry shows IND01, IND02 and IND03 (ids 11,
		// 12, 13) even though 12 and 14 were seeded first.
		show("4 tag overview", tags.getModel().getEntryEntity("entryentity"));
		// Each recorded call is an array of control key, method and arguments. The tests expect
		// one setCustomProperties call per row, whose arguments start with the row index and set
		// the row's icon class.
		tags.getClient().calls.forEach(call -> show("4 client call", Arrays.deepToString(call)));
		// table1 of row 0 is label 11, so the published list filtered on that tag opens and shows
		// only 101. 104 also carries 11 but its status is B.
		tags.hyperLinkClick("table1", 0);
		// Row 0 already shows 11, 12 and 13, and 15 is disabled, so the only other enabled
		// industry label left to offer is 14.
		show("6 tag picker offers", names(tags.pick("basedatafield", 0)));
		// Picking a label opens the published list for it. No seeded knowledge carries 14.
		tags.getModel().setValue("basedatafield", 14L, 0);
		show("5, 7 tag link and picked tag open", tags.opened);

		// A new knowledge takes the last full-time posting of user 1. That is 100001, because the
		// later 100002 posting is part-time.
		show("8 new knowledge org", FormView.open("tctf_group_knowledge", null).getModel().getValue("organ"));
		FormView draft = FormView.open("tctf_group_knowledge", 103L);
		RichTextEditor editor = draft.getControl("text");
		show("9 rich text on open", editor.getText());
		editor.setText("<p>印花税按次申报。</p>");
		// Only save or submit copies the editor's html into largetext_tag. GroupKnowledgeFormsTest
		// shows that a refresh leaves the stored text as it was.
		draft.operate("save");
		show("9 stored after save", BusinessDataServiceHelper.loadSingle(103L, "tctf_group_knowledge").get("largetext_tag"));
		// Changing orgfield copies 100004 into org without setting getDataChanged, so the next
		// line is expected to print false.
		draft.getModel().setValue("orgfield", 100004L);
		show("10 org after orgfield change, form changed", draft.getModel().getValue("org") + " " + draft.getModel().getDataChanged());
		// The bill picker offers every label whose type sits under taxfile, in seed order and
		// including the disabled 15 and the admin division label 51. The product label 61 is left
		// out.
		show("11 bill tag picker offers", names(draft.pick("mulknowledgetags", -1)));

		ListShowParameter param = new ListShowParameter();
		param.setBillFormId("tctf_group_knowledge");
		FormView list = FormView.open(param);
		// With no custom params no preset filter applies, so all four knowledge rows, 101 to 104,
		// are listed.
		show("13 list without custom params", list);
		// Nothing is selected yet, so this only adds a tip to list.tips and creates no download.
		list.operate("pdfdownload");
		// Rows 0 and 1 are 101 and 102. Each download below writes one file holding both, in
		// selection order; the test that selects (1, 0) finds 102's text first.
		list.<BillList>getControl("billlistap").select(0, 1);
		list.operate("pdfdownload");
		list.operate("worddownload");
		// Each entry of downloads is a temp-file cache URL, so its bytes are read back from that
		// cache.
		list.downloads.forEach(url -> show("12 downloaded", url + ", " + CacheFactory.getCommonCacheFactory().getTempFileCache().get(url).length + " bytes"));
		// Row 0 (101, status C) opens the look view. Row 2 (103, status A) opens the bill form
		// instead.
		list.hyperLinkClick("texttitle", 0);
		list.hyperLinkClick("texttitle", 2);
		show("12 download with no row selected, tips", list.tips);
		show("14 open published and draft from the list", list.opened);
		FormView look = FormView.open("tctf_group_knowledge_look", 101L);
		// The look view's title comes from the knowledge, and opening it leaves the data
		// unchanged. The tests expect its attachments to match those stored for
		// tctf_group_knowledge 101.
		show("15 view title, form changed, attachments", look.getModel().getValue("titleshow") + " " + look.getModel().getDataChanged()
				+ " " + AttachmentServiceHelper.getAttachments("tctf_group_knowledge_look", 101L, "attachmentpanel"));

		FormView file = FormView.open("tctf_file_management", null);
		show("16 new file record org", file.getModel().getValue("org"));
		ListShowParameter files = new ListShowParameter();
		files.setBillFormId("tctf_file_type");
		// The tree lists the file types by name. That is the reverse of their seed order (ids 3,
		// 2, 1).
		show("17 file type tree", names(FormView.open(files).refreshNode()));

		// User 1's permitted orgs are the enabled tax orgs that list user 1: 100000, 100001,
		// 100003 and 100004 (100002 is disabled). Of these, the taxpayers are 100000, 100003 and
		// 100004. The number set holds 01 and 03, because 100003 is under taxation system 2.
		show("18 permitted orgs, taxpayers, CHN numbers", OrgServiceHelper.getOrgLists() + " " + OrgServiceHelper.getOrgTaxpayerLists() + " " + OrgServiceHelper.orgNumber());
		// 100003 is a taxpayer, so its name is returned. The id "x" matches no org and gives an
		// empty string.
		show("19 org names of 100003 and x", OrgServiceHelper.getOrgNameById("100003") + ", \"" + OrgServiceHelper.getOrgNameById("x") + "\"");
		file.getModel().setValue("org", null);
		// The org was emptied first so that initMainOrg has something to fill. The current org,
		// 100003, is permitted, so it is expected to be taken.
		OrgServiceHelper.initMainOrg(file, false);
		show("20 default org", file.getModel().getValue("org"));
		ListShowParameter picker = new ListShowParameter();
		// In the tests, (true, "0") leaves 3 admin orgs in the picker and (null, "1") leaves 4.
		// The line after counts the rows by applying the picker's QFilters to the seeded admin
		// orgs.
		OrgServiceHelper.fseven(new BeforeF7SelectEvent("org", picker), true, "1");
		show("21 org picker", picker.getCaption() + " " + picker.getCustomParams() + " " + names(QueryServiceHelper.rows("bos_adminorg", picker.getListFilterParameter().getQFilters())));
		// The helper is registered under the app pair and service name that invokeService on the
		// next line looks up.
		DispatchServiceHelper.register("taxc", "tctb", "TaxcOrgDataService", new TaxcOrgDataServiceHelper());
		TaxResult<Boolean> exists = invokeService("TaxcOrgDataService", "isTaxcOrgExistByOrgId", 100003L);
		show("22 tax service isTaxcOrgExistByOrgId(100003)", exists.getData());
	}

	/** The data set: admin orgs, users, tax orgs, label types and labels, knowledge with an attachment, file types. */
	public static void seed() {
		// The admin orgs nest by number: 0101 and 0102 sit under 01, while 02 and 03 are siblings
		// of 01.
		DynamicObject group = org(100000L, "01", "集团"), finance = org(100001L, "0101", "财务部"), tax = org(100002L, "0102", "税务部"),
				east = org(100003L, "02", "华东公司"), south = org(100004L, "03", "华南公司");
		QueryServiceHelper.seed("bos_adminorg", group, finance, tax, east, south);
		// User 1 is full-time at finance and part-time at tax. User 2 has only a part-time
		// posting, which the tests use to reach the admin-org fallback.
		QueryServiceHelper.seed("bos_user",
				new DynamicObject("id", 1L, "name", "张三", "entryentity", rows(posting(finance, false), posting(tax, true))),
				new DynamicObject("id", 2L, "name", "李四", "entryentity", rows(posting(tax, true))));
		// Each tax org reuses its admin org's id. enable "0" takes 100002 out of the permitted
		// lists. 100003 is the one org under taxation system 2. User 99 appears in no users list.
		QueryServiceHelper.seed("tctb_tax_org", taxOrg(group, true, 1L, "1", 1L, 2L), taxOrg(finance, false, 1L, "1", 1L),
				taxOrg(tax, true, 1L, "0", 1L), taxOrg(east, true, 2L, "1", 1L), taxOrg(south, true, 1L, "1", 1L));

		// longnumber joins each ancestor's number with "!", so industry becomes taxfile!industry.
		// Product is a second root, and admin division is disabled.
		DynamicObject taxfile = type(1L, "taxfile", "税务档案", null, "1"), industry = type(2L, "industry", "行业", taxfile, "1"),
				category = type(3L, "taxcategory", "税种", taxfile, "1"), policy = type(4L, "policy", "政策", taxfile, "1"),
				division = type(5L, "admindivision", "行政区划", taxfile, "0"), product = type(6L, "product", "产品", null, "1");
		QueryServiceHelper.seed("tctb_label_type", taxfile, industry, category, policy, division, product);
		// Labels are seeded out of number order (12 before 11, 14 before 13), so an ordering by
		// number can be told apart from seed order.
		DynamicObject construction = label(12L, "IND02", "建筑业", industry, "1"), manufacturing = label(11L, "IND01", "制造业", industry, "1"),
				vat = label(21L, "TAX01", "增值税", category, "1");
		QueryServiceHelper.seed("tctb_label_group", construction, manufacturing, label(14L, "IND04", "零售业", industry, "1"),
				label(13L, "IND03", "金融业", industry, "1"), label(15L, "IND05", "软件业", industry, "0"), vat,
				label(51L, "ADM01", "上海", division, "1"), label(61L, "PRD01", "云服务", product, "1"));

		// Status C marks published knowledge (101, 102), A a draft (103) and B 104. The &amp; in
		// 101's html is expected to come out as & in downloads.
		QueryServiceHelper.seed("tctf_group_knowledge",
				knowledge(101L, "增值税申报指南", "2026-03-01", "C", "<p>第一步：登录电子税务局。</p><p>第二步：填写申报表&amp;提交。</p>", group, vat, manufacturing),
				knowledge(102L, "Tax filing calendar", "2026-05-01", "C", "<p>Monthly returns are due on the 15th.</p>", east, construction),
				knowledge(103L, "印花税草稿", "2026-06-01", "A", "<p>草稿</p>", group, vat),
				knowledge(104L, "企业所得税待审", "2026-04-01", "B", "<p>待审</p>", group, manufacturing));
		// seed runs again before each test, so 101's attachments are cleared first and each run
		// starts from the same two files.
		AttachmentServiceHelper.remove("tctf_group_knowledge", 101L);
		AttachmentServiceHelper.upload("tctf_group_knowledge", 101L, "attachmentpanel", "/tctf/101/申报表.xlsx", "申报表".getBytes(StandardCharsets.UTF_8));
		// "%PDF guide" is 10 ASCII characters, so this file is 10 bytes, as
		// GroupKnowledgeFormsTest checks.
		AttachmentServiceHelper.upload("tctf_group_knowledge", 101L, "attachmentpanel", "/tctf/101/guide.pdf", "%PDF guide".getBytes(StandardCharsets.UTF_8));

		// File types are seeded in descending id order, which lets the name-sorted tree differ
		// from seed order.
		QueryServiceHelper.seed("tctf_file_type", new DynamicObject("id", 3L, "name", "报表"), new DynamicObject("id", 2L, "name", "合同"),
				new DynamicObject("id", 1L, "name", "发票"));
	}

	private static DynamicObject org(Long id, String number, String name) {
		return new DynamicObject("id", id, "number", number, "name", name);
	}

	private static DynamicObject posting(DynamicObject dpt, boolean partTime) {
		// dpt holds the department row itself, not its id.
		return new DynamicObject("dpt", dpt, "ispartjob", partTime);
	}

	private static DynamicObject taxOrg(DynamicObject org, boolean taxpayer, Long taxationSys, String enable, Long... users) {
		// users holds the ids of the users allowed on this tax org.
		return new DynamicObject("id", org.get("id"), "org", org, "istaxpayer", taxpayer, "taxationsys", taxationSys,
				"enable", enable, "users", Arrays.asList(users));
	}

	private static DynamicObject type(Long id, String number, String name, DynamicObject parent, String enable) {
		// A root type's longnumber is its own number; a child's longnumber extends its parent's.
		return new DynamicObject("id", id, "number", number, "name", name, "parent", parent, "enable", enable,
				"longnumber", parent == null ? number : parent.get("longnumber") + "!" + number);
	}

	private static DynamicObject label(Long id, String number, String name, DynamicObject type, String enable) {
		return new DynamicObject("id", id, "number", number, "name", name, "group", type, "enable", enable);
	}

	private static DynamicObject knowledge(Long id, String title, String start, String status, String html, DynamicObject org, DynamicObject... tags) {
		// Each tag is wrapped in a row under fbasedataid, the shape of a multi-basedata field.
		// Passing no tags gives an empty collection.
		DynamicObjectCollection tagRows = new DynamicObjectCollection();
		Arrays.stream(tags).forEach(tag -> tagRows.add(new DynamicObject("fbasedataid", tag)));
		// start must be an ISO yyyy-MM-dd text, or LocalDate.parse throws.
		return new DynamicObject("id", id, "texttitle", title, "startdate", LocalDate.parse(start), "billstatus", status,
				"largetext_tag", html, "org", org, "mulknowledgetags", tagRows);
	}

	private static DynamicObjectCollection rows(DynamicObject... rows) {
		DynamicObjectCollection collection = new DynamicObjectCollection();
		collection.addAll(Arrays.asList(rows));
		return collection;
	}

	private static List<Object> names(List<DynamicObject> rows) {
		// A row without a name field gives null in the list.
		return rows.stream().map(r -> r.get("name")).collect(Collectors.toList());
	}

	private static void show(String job, Object result) {
		System.out.println(job + ": " + result);
	}
}
