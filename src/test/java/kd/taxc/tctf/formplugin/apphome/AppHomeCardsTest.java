/*
 * Drives the latest-knowledge and tag-overview cards through FormView. It checks the rows they
 * build, the forms their links and tag picks open, and the client calls that set each row's icon.
 * Each test re-seeds the store and logs in user 1 at 100003.
 */
package kd.taxc.tctf.formplugin.apphome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.Example;
import kd.bos.algo.DataSet;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.QueryServiceHelper;

class AppHomeCardsTest {

	@BeforeEach
	void seed() {
		Example.seed();
		RequestContext.login(1L, 100003L);
	}

	static List<String> column(List<DynamicObject> rows, String field) {
		// getString gives null for a field a row lacks.
		return rows.stream().map(r -> r.getString(field)).collect(Collectors.toList());
	}

	@Test
	void latestKnowledgeShowsTenPublishedItemsNewestFirst() {
		// Ids 201 to 210 get January start dates in an earlier year than 101 and 102. The ten
		// newest are therefore 102, 101, then 210 down to 203, and 201 and 202 fall off.
		for (long i = 1; i <= 10; i++) {
			QueryServiceHelper.save("tctf_group_knowledge", new DynamicObject("id", 200 + i, "texttitle", "t" + i, "billstatus", "C", "startdate", LocalDate.of(2025, 1, (int) i)));
		}
		FormView card = FormView.open("tctf_detail_downledge", null);
		List<DynamicObject> rows = card.getModel().getEntryEntity("entryentity");
		assertEquals(List.of("102", "101", "210", "209", "208", "207", "206", "205", "204", "203"), column(rows, "downledgeid"));
		// Zero open data sets means every DataSet the card queried was closed.
		assertEquals(0, DataSet.open);
		assertEquals(List.of("0", "Tax filing calendar", "2026-05-01"), List.of(rows.get(0).getString("rowindex"), rows.get(0).get("texttitle"), rows.get(0).getString("startdate")));
	}

	@Test
	void moreKnowledgeOpensThePublishedList() {
		FormView card = FormView.open("tctf_detail_downledge", null);
		card.getControl("querymore").click();
		assertEquals("tctf_group_knowledge MainNewTabPage {billstatus=C} rows=[101, 102]", card.opened.get(0).toString());
	}

	@Test
	void titleLinkOpensTheKnowledgeView() {
		FormView card = FormView.open("tctf_detail_downledge", null);
		card.hyperLinkClick("texttitle", 1);
		assertEquals("tctf_group_knowledge_look MainNewTabPage {} pk=101", card.opened.get(0).toString());
	}

	@Test
	void tagOverviewShowsEnabledTaxfileTypesWithFirstThreeLabelsAndIcons() {
		FormView card = FormView.open("tctf_detail_tags", null);
		List<DynamicObject> rows = card.getModel().getEntryEntity("entryentity");
		assertEquals(List.of("行业:", "税种:", "政策:"), column(rows, "labelaptitle"));
		// Row 0 is industry, type 2. Its three labels come in number order, and each hyperlink
		// column holds the matching label id.
		assertEquals(List.of("2", "制造业", "建筑业", "金融业", "11", "12", "13"), List.of("labelaptitleid", "table1", "table2", "table3", "hyperlinktable1", "hyperlinktable2", "hyperlinktable3").stream().map(rows.get(0)::getString).collect(Collectors.toList()));
		List<Object[]> calls = card.getClient().calls;
		assertEquals("[entryentity, setCustomProperties, [1, {vectorap1={fontClass=kdfont kdfont-geshuiyuanshuju}}]]", Arrays.deepToString(calls.get(1)));
		// an unknown type number has no icon class
		assertEquals("[entryentity, setCustomProperties, [2, {vectorap1={fontClass=null}}]]", Arrays.deepToString(calls.get(2)));
	}

	@Test
	void tagLinkOpensPublishedKnowledgeCarryingTheLabel() {
		FormView card = FormView.open("tctf_detail_tags", null);
		// Tax category has one enabled label, so table3 of row 1 is empty and clicking it opens
		// nothing.
		card.hyperLinkClick("table3", 1);
		assertTrue(card.opened.isEmpty());
		card.hyperLinkClick("table1", 0);
		// 104 also carries 11, but only status C knowledge is listed.
		assertEquals("tctf_group_knowledge MainNewTabPage {mulknowledgetags=11, billstatus=C} rows=[101]", card.opened.get(0).toString());
	}

	@Test
	void tagPickerOffersTheRowTypesOtherEnabledLabels() {
		FormView card = FormView.open("tctf_detail_tags", null);
		// 11 to 13 are already shown in row 0, and 15 is disabled.
		assertEquals(List.of("14"), column(card.pick("basedatafield", 0), "id"));
	}

	@Test
	void pickingATagOpensPublishedKnowledgeCarryingIt() {
		FormView card = FormView.open("tctf_detail_tags", null);
		// Clearing the pick opens nothing.
		card.getModel().setValue("basedatafield", null, 0);
		assertTrue(card.opened.isEmpty());
		card.getModel().setValue("basedatafield", 12L, 0);
		// Only 102 carries label 12.
		assertEquals("tctf_group_knowledge MainNewTabPage {mulknowledgetags=12, billstatus=C} rows=[102]", card.opened.get(0).toString());
	}
}
