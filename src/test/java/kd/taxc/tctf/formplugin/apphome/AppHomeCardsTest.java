package kd.taxc.tctf.formplugin.apphome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.Example;
import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.ShowType;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.QueryServiceHelper;

class AppHomeCardsTest {

	@BeforeEach
	void seed() {
		Example.seed();
		RequestContext.login(1L, 100003L);
	}

	static List<String> column(List<DynamicObject> rows, String field) {
		return rows.stream().map(r -> r.getString(field)).collect(Collectors.toList());
	}

	static String listRows(FormView list) {
		return list.getControl("billlistap").toString();
	}

	@Test
	void latestKnowledgeShowsTenPublishedItemsNewestFirst() {
		for (long i = 1; i <= 10; i++) {
			QueryServiceHelper.save("tctf_group_knowledge", new DynamicObject("id", 200 + i, "texttitle", "t" + i, "billstatus", "C", "startdate", LocalDate.of(2025, 1, (int) i)));
		}
		FormView card = FormView.open("tctf_detail_downledge", null);
		List<DynamicObject> rows = card.getModel().getEntryEntity("entryentity");
		assertEquals(List.of("102", "101", "210", "209", "208", "207", "206", "205", "204", "203"), column(rows, "downledgeid"));
		assertEquals(List.of("0", "Tax filing calendar", "2026-05-01"), List.of(rows.get(0).getString("rowindex"), rows.get(0).get("texttitle"), rows.get(0).getString("startdate")));
	}

	@Test
	void moreKnowledgeOpensThePublishedList() {
		FormView card = FormView.open("tctf_detail_downledge", null);
		card.getControl("querymore").click();
		FormView list = card.opened.get(0);
		assertEquals(ShowType.MainNewTabPage, list.getFormShowParameter().getOpenStyle().getShowType());
		assertEquals(Map.of("billstatus", "C"), list.getFormShowParameter().getCustomParams());
		assertEquals("[101, 102]", listRows(list));
	}

	@Test
	void titleLinkOpensTheKnowledgeView() {
		FormView card = FormView.open("tctf_detail_downledge", null);
		card.hyperLinkClick("texttitle", 1);
		BillShowParameter look = (BillShowParameter) card.opened.get(0).getFormShowParameter();
		assertEquals(List.of("tctf_group_knowledge_look", ShowType.MainNewTabPage, "101"), List.of(look.getFormId(), look.getOpenStyle().getShowType(), look.getPkId()));
	}

	@Test
	void tagOverviewShowsEnabledTaxfileTypesWithFirstThreeLabelsAndIcons() {
		FormView card = FormView.open("tctf_detail_tags", null);
		List<DynamicObject> rows = card.getModel().getEntryEntity("entryentity");
		assertEquals(List.of("行业:", "税种:", "政策:"), column(rows, "labelaptitle"));
		assertEquals(List.of("2", "制造业", "建筑业", "金融业", "11", "12", "13"), List.of("labelaptitleid", "table1", "table2", "table3", "hyperlinktable1", "hyperlinktable2", "hyperlinktable3").stream().map(rows.get(0)::getString).collect(Collectors.toList()));
		List<Object[]> calls = card.getClient().calls;
		assertEquals(List.of("entryentity", "setCustomProperties", 1, Map.of("vectorap1", Map.of("fontClass", "kdfont kdfont-geshuiyuanshuju"))), List.of(calls.get(1)[0], calls.get(1)[1], ((Object[]) calls.get(1)[2])[0], ((Object[]) calls.get(1)[2])[1]));
		// an unknown type number has no icon class
		assertNull(((Map<?, ?>) ((Map<?, ?>) ((Object[]) calls.get(2)[2])[1]).get("vectorap1")).get("fontClass"));
	}

	@Test
	void tagLinkOpensPublishedKnowledgeCarryingTheLabel() {
		FormView card = FormView.open("tctf_detail_tags", null);
		card.hyperLinkClick("table3", 1);
		assertTrue(card.opened.isEmpty());
		card.hyperLinkClick("table1", 0);
		FormView list = card.opened.get(0);
		assertEquals(Map.of("billstatus", "C", "mulknowledgetags", "11"), list.getFormShowParameter().getCustomParams());
		assertEquals("[101]", listRows(list));
	}

	@Test
	void tagPickerOffersTheRowTypesOtherEnabledLabels() {
		FormView card = FormView.open("tctf_detail_tags", null);
		assertEquals(List.of("14"), column(card.pick("basedatafield", 0), "id"));
	}

	@Test
	void pickingATagOpensPublishedKnowledgeCarryingIt() {
		FormView card = FormView.open("tctf_detail_tags", null);
		card.getModel().setValue("basedatafield", null, 0);
		assertTrue(card.opened.isEmpty());
		card.getModel().setValue("basedatafield", 12L, 0);
		FormView list = card.opened.get(0);
		assertEquals(Map.of("billstatus", "C", "mulknowledgetags", 12L), list.getFormShowParameter().getCustomParams());
		assertEquals("[102]", listRows(list));
	}
}
