/*
 * Covers the group knowledge bill, list and look view: default org on a new bill, rich text
 * write-back, the orgfield to org copy, the tag pickers, list presets from custom params, PDF and
 * Word downloads, title links and attachments. Each test re-seeds the store and logs in user 1 at
 * 100003; the download test also reads the files back with PDF and Word text extractors.
 */
package kd.taxc.tctf.formplugin.regulatorylibrary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import example.Example;
import kd.bos.cache.CacheFactory;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.control.RichTextEditor;
import kd.bos.list.BillList;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormModel;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

class GroupKnowledgeFormsTest {

	@BeforeEach
	void seed() {
		Example.seed();
		RequestContext.login(1L, 100003L);
	}

	static Object id(Object row) {
		return DynamicObject.idOf(row);
	}

	static FormView openList(Map<String, Object> customParams) {
		ListShowParameter param = new ListShowParameter();
		param.setBillFormId("tctf_group_knowledge");
		param.setCustomParams(customParams);
		return FormView.open(param);
	}

	@Test
	void newKnowledgeTakesTheLastFullTimeDepartmentElseAdminOrg() {
		FormModel model = FormView.open("tctf_group_knowledge", null).getModel();
		// User 1's last full-time posting is finance 100001; the later tax posting is part-time.
		// organ shows that department's name.
		assertEquals(List.of(100001L, 100001L, "财务部"), List.of(id(model.getValue("org")), id(model.getValue("orgfield")), model.getValue("organ")));
		// only part-time postings: the admin org 100000
		RequestContext.login(2L, 100003L);
		model = FormView.open("tctf_group_knowledge", null).getModel();
		assertEquals(List.of(100000L, "集团"), List.of(id(model.getValue("org")), model.getValue("organ")));
	}

	@Test
	void richTextIsShownAndWrittenBackOnSaveOrSubmit() {
		FormView bill = FormView.open("tctf_group_knowledge", 103L);
		RichTextEditor editor = bill.getControl("text");
		assertEquals("<p>草稿</p>", editor.getText());
		editor.setText("<p>新</p>");
		// A refresh does not copy the editor's text into largetext_tag.
		bill.operate("refresh");
		assertEquals("<p>草稿</p>", bill.getModel().getValue("largetext_tag"));
		// Submit both writes the text back and moves draft 103 from status A to B.
		bill.operate("submit");
		DynamicObject stored = BusinessDataServiceHelper.loadSingle(103L, "tctf_group_knowledge");
		assertEquals(List.of("<p>新</p>", "B"), List.of(stored.get("largetext_tag"), stored.get("billstatus")));
	}

	@Test
	void orgFieldFollowsOrgAndIsCopiedBackWithoutMarkingChanged() {
		FormModel model = FormView.open("tctf_group_knowledge", 102L).getModel();
		assertEquals(100003L, id(model.getValue("orgfield")));
		model.setValue("orgfield", 100004L);
		assertEquals(100004L, id(model.getValue("org")));
		// The copy back into org does not mark the bill as changed.
		assertFalse(model.getDataChanged());
	}

	@Test
	void billTagPickerOffersOnlyTaxfileLabelsAndTypes() {
		FormView bill = FormView.open("tctf_group_knowledge", 101L);
		// Labels come in seed order, limited to types under taxfile. Disabled 15 and the disabled
		// admin division's label 51 are still offered; product's 61 is not.
		assertEquals(List.of(12L, 11L, 14L, 13L, 15L, 21L, 51L), bill.pick("mulknowledgetags", -1).stream().map(r -> r.get("id")).collect(Collectors.toList()));
		// pick leaves its list parameter in bill.picker, so its tree filter can be applied to the
		// seeded label types here.
		List<DynamicObject> types = QueryServiceHelper.rows("tctb_label_type", bill.picker.getTreeFilterParameter().getQFilters());
		assertEquals(List.of(1L, 2L, 3L, 4L, 5L), types.stream().map(r -> r.get("id")).collect(Collectors.toList()));
	}

	@Test
	void customParamsPresetTheListFilters() {
		assertEquals("[101, 102, 103, 104]", openList(Map.of()).getControl("billlistap").toString());
		// Custom params preset the filters: status C with tag 11 leaves only 101.
		assertEquals("[101]", openList(Map.of("billstatus", "C", "mulknowledgetags", 11L)).getControl("billlistap").toString());
	}

	@Test
	void downloadGivesOnePdfOrWordFileOfTheSelectedKnowledge() throws Exception {
		FormView list = openList(Map.of());
		list.operate("pdfdownload");
		// With no selection, the user gets one tip and no file.
		assertEquals(List.of(List.of("请选择要执行的数据"), List.of()), List.of(list.tips, list.downloads));
		// 102 is selected before 101, so both documents give 102's text first.
		list.<BillList>getControl("billlistap").select(1, 0);
		list.operate("pdfdownload");
		list.operate("worddownload");
		byte[] pdf = CacheFactory.getCommonCacheFactory().getTempFileCache().get(list.downloads.get(0));
		byte[] word = CacheFactory.getCommonCacheFactory().getTempFileCache().get(list.downloads.get(1));
		String pdfText = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
		String wordText = new XWPFWordExtractor(new XWPFDocument(new ByteArrayInputStream(word))).getText();
		for (String text : List.of(pdfText, wordText)) {
			// Both files hold each title followed by its paragraphs as separate lines. The html
			// tags are gone and &amp; has become &.
			assertTrue(text.matches("(?s)Tax filing calendar\\s+Monthly returns are due on the 15th\\.\\s+增值税申报指南\\s+第一步：登录电子税务局。\\s+第二步：填写申报表&提交。\\s*"), text);
		}
	}

	@Test
	void titleLinkOpensPublishedKnowledgeInItsView() {
		FormView list = openList(Map.of());
		list.hyperLinkClick("texttitle", 0);
		assertEquals("tctf_group_knowledge_look MainNewTabPage {} pk=101", list.opened.get(0).toString());
		// A published row opens only its look view.
		assertEquals(1, list.opened.size());
		// another status keeps the default: the bill opens
		list.hyperLinkClick("texttitle", 2);
		assertEquals("tctf_group_knowledge", list.opened.get(1).getFormShowParameter().getFormId());
		// deleted meanwhile
		QueryServiceHelper.seed("tctf_group_knowledge");
		list.hyperLinkClick("texttitle", 1);
		assertEquals(List.of("集团知识数据已变化，请刷新。"), list.tips);
	}

	@Test
	void viewShowsTheTitleUnchangedAndTheKnowledgesAttachments() {
		// The view is opened twice; the attachments must still match the bill's, so a second open
		// adds no copies.
		for (int open = 0; open < 2; open++) {
			FormModel model = FormView.open("tctf_group_knowledge_look", 101L).getModel();
			assertEquals("增值税申报指南", model.getValue("titleshow"));
			assertFalse(model.getDataChanged());
			assertEquals(files("tctf_group_knowledge"), files("tctf_group_knowledge_look"));
		}
		assertTrue(files("tctf_group_knowledge").contains("/tctf/101/guide.pdf 10"));
	}

	static List<String> files(String formId) {
		// Each attachment becomes "path size", e.g. "/tctf/101/guide.pdf 10".
		return AttachmentServiceHelper.getAttachments(formId, 101L, "attachmentpanel").stream().map(a -> a.get("path") + " " + a.get("size")).collect(Collectors.toList());
	}
}
