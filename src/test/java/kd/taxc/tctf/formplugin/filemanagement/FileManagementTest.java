/*
 * Checks a new file record's default org for several users and current orgs, and that both file
 * forms list the file type tree in the same name order.
 */
package kd.taxc.tctf.formplugin.filemanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.Example;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;

class FileManagementTest {

	@BeforeEach
	void seed() {
		Example.seed();
	}

	static Object newRecordOrg(long userId, long orgId) {
		// Logs in as given, opens a new record and returns its org id, or null when none was set.
		RequestContext.login(userId, orgId);
		return DynamicObject.idOf(FormView.open("tctf_file_management", null).getModel().getValue("org"));
	}

	@Test
	void newRecordTakesThePermittedCurrentOrgElseTheFirst() {
		// 100004 is a permitted taxpayer under taxation system 1, so the current org is kept.
		assertEquals(100004L, newRecordOrg(1L, 100004L));
		// 100003 is a taxpayer of another taxation system
		assertEquals(100000L, newRecordOrg(1L, 100003L));
		// an unknown user has none
		assertNull(newRecordOrg(99L, 100000L));
	}

	@Test
	void treeNodesComeSortedByName() {
		for (String formId : List.of("tctf_file_management", "tctf_file_type")) {
			ListShowParameter param = new ListShowParameter();
			param.setBillFormId(formId);
			List<Object> names = FormView.open(param).refreshNode().stream().map(n -> n.get("name")).collect(Collectors.toList());
			// Both forms are expected to show the same tree, ordered by name rather than by id.
			assertEquals(List.of("发票", "合同", "报表"), names);
		}
	}
}
