/*
 * Checks the org helper for user 1 logged in at 100003: the permitted and taxpayer org lists, the
 * names, the default org on a form, the org picker's filter, and a call through the dispatch
 * service. seed() re-seeds the store and logs in again before each test, so a test that changes
 * the login does not affect the others.
 */
package kd.taxc.tctf.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.Example;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormModel;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

class OrgServiceHelperTest {

	@BeforeEach
	void seed() {
		Example.seed();
		RequestContext.login(1L, 100003L);
	}

	@Test
	void permittedOrgsComeFromTheTaxServices() {
		// 100001 counts as an org even though it is not a taxpayer.
		assertTrue(OrgServiceHelper.isOrg(100001L).getData());
		// 100002 lists user 1 but is disabled, so it is left out.
		assertEquals(List.of(100000L, 100001L, 100003L, 100004L), OrgServiceHelper.getOrgLists());
		assertEquals(List.of(100000L, 100003L, 100004L), OrgServiceHelper.getOrgTaxpayerLists());
		// 100002 is included here, so this list does not depend on the enable flag; 100001 is not
		// a taxpayer.
		assertEquals(List.of(100000L, 100002L, 100003L, 100004L), OrgServiceHelper.getOrgTaxpayerAllLists());
		// All five tax orgs appear, disabled 100002 included.
		assertEquals(List.of(100000L, 100001L, 100002L, 100003L, 100004L), OrgServiceHelper.getOrgListHasPermissionAll());
		assertEquals(List.of(100000L, 100003L, 100004L), OrgServiceHelper.queryMainOrgListByCondition());
		assertEquals(List.of(100000L, 100001L, 100003L, 100004L), OrgServiceHelper.queryOrgListByCondition());
		// 100001 is dropped because it is not a taxpayer.
		assertEquals(List.of(100003L), OrgServiceHelper.mergeOrgIds(new ArrayList<>(List.of(100001L, 100003L))));
		// 100003's number 02 is missing because its taxation system is 2.
		assertEquals(Set.of("01", "03"), OrgServiceHelper.orgNumber());
	}

	@Test
	void failedTaxServiceAnswersGiveEmptyLists() {
		// User 99 is in no tax org's users list.
		RequestContext.login(99L, 100003L);
		assertTrue(Stream.of(OrgServiceHelper.getOrgLists(), OrgServiceHelper.getOrgTaxpayerLists(), OrgServiceHelper.getOrgTaxpayerAllLists(),
						OrgServiceHelper.getOrgListHasPermissionAll(), OrgServiceHelper.queryMainOrgListByCondition(),
						OrgServiceHelper.queryOrgListByCondition(), OrgServiceHelper.mergeOrgIds(List.of(100000L)), OrgServiceHelper.queryEnableOrgs()).allMatch(List::isEmpty));
	}

	@Test
	void orgNameIsTheTaxpayersNameElseEmpty() {
		// 100001 exists but is not a taxpayer, and "x" is no org id; both give an empty string.
		assertEquals(List.of("华东公司", "", ""), List.of(OrgServiceHelper.getOrgNameById("100003"), OrgServiceHelper.getOrgNameById("100001"), OrgServiceHelper.getOrgNameById("x")));
	}

	@Test
	void initMainOrgFillsAnEmptyOrgWithTheCurrentPermittedElseFirst() {
		FormView view = FormView.open("tctf_file_management", null);
		FormModel model = view.getModel();
		model.setValue("org", null);
		// The current org, 100003, is a permitted taxpayer, so it fills the empty field.
		OrgServiceHelper.initMainOrg(view, false);
		assertEquals(100003L, DynamicObject.idOf(model.getValue("org")));
		// a filled org is left alone
		RequestContext.login(1L, 100004L);
		OrgServiceHelper.initMainOrg(view, false);
		assertEquals(100003L, DynamicObject.idOf(model.getValue("org")));
		RequestContext.login(1L, 100001L);
		model.setValue("org", null);
		// 100001 is not a taxpayer, so the first permitted org, 100000, is used.
		OrgServiceHelper.initMainOrg(view, true);
		assertEquals(100000L, DynamicObject.idOf(model.getValue("org")));
	}

	@Test
	void orgPickerIsLimitedToPermittedTaxpayers() {
		ListShowParameter picker = new ListShowParameter();
		OrgServiceHelper.fseven(new BeforeF7SelectEvent("org", picker), true, "0");
		assertEquals(List.of("税务组织", "40", "40", true), List.of(picker.getCaption(), picker.getCustomParams().get("orgViewSchemeNumber"), picker.getCustomParams().get("orgFuncId"), picker.isMultiSelect()));
		// 3 rows, as many as the permitted taxpayers.
		assertEquals(3, QueryServiceHelper.rows("bos_adminorg", picker.getListFilterParameter().getQFilters()).size());
		picker = new ListShowParameter();
		OrgServiceHelper.fseven(new BeforeF7SelectEvent("org", picker), null, "1");
		// 4 rows, as many as the permitted orgs.
		assertEquals(4, QueryServiceHelper.rows("bos_adminorg", picker.getListFilterParameter().getQFilters()).size());
	}

	@Test
	void invokeServiceCallsTheNamedTaxService() {
		// The helper is registered as a service, so getOrgNameById is reached through
		// invokeService by its method name.
		DispatchServiceHelper.register("taxc", "tctb", "NameService", new OrgServiceHelper());
		String name = AbstractServiceHelper.invokeService("NameService", "getOrgNameById", "100004");
		assertEquals("华南公司", name);
	}
}
