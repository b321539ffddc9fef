/*
 * Drives the field configuration endpoints against two configurations, 10000 (Default Field
 * Configuration) and 10001 (Ops Configuration). The tests hide and show fields by POST body or GET
 * query and hide a field in every other configuration. They also list the screen tabs, screen
 * schemes and workflow transitions that use a field or screen. The @Before step shows every field
 * in both layouts and empties the audit log, so each test starts from the same state. Across all
 * calls, RANK and summary stay shown whatever is asked, while SEVERITY, TEAM, priority and duedate
 * can be hidden.
 */
package com.garbelia.admin.rest.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.auditing.AuditingCategory;
import com.atlassian.jira.auditing.AuditingManager;
import com.atlassian.jira.auditing.RecordRequest;
import com.atlassian.jira.issue.fields.layout.field.EditableFieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutManager;
import com.fasterxml.jackson.databind.JsonNode;
import com.garbelia.test.StandInJiraTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import standin.host.Registry;
import standin.services.users.AuditingManagerImpl;

public class FieldLayoutResourceTest extends StandInJiraTest {
    private static final String RANK = "customfield_10000", TEAM = "customfield_10001", SEVERITY = "customfield_10002";

    private static FieldLayoutManager layouts() {
        return Registry.get(FieldLayoutManager.class);
    }

    private static AuditingManagerImpl audit() {
        // The cast reaches getRecords and clear, which the tests use to read and reset what the
        // endpoints audited.
        return (AuditingManagerImpl) Registry.get(AuditingManager.class);
    }

    /** Every field shown in both configurations, no audit record. */
    @Before
    public void showEverything() {
        for (EditableFieldLayout layout : layouts().getEditableFieldLayouts()) {
            for (FieldLayoutItem item : layout.getFieldLayoutItems()) {
                layout.show(item);
            }
            // Each layout is stored after its loop, since hidden() reads the state back through
            // getEditableFieldLayout.
            layouts().storeEditableFieldLayout(layout);
        }
        // Clearing last means the record counts below see only records written by the endpoint
        // calls.
        audit().clear();
    }

    private static boolean hidden(long layoutId, String fieldId) {
        return layouts().getEditableFieldLayout(layoutId).isFieldHidden(fieldId);
    }

    private static String body(long layoutId, String... fieldIds) {
        // Builds, for example, {"fieldLayoutId":10000,"fieldIds":["a","b"]} from 10000, "a" and
        // "b"; a single id gives ["a"].
        return "{\"fieldLayoutId\":" + layoutId + ",\"fieldIds\":[\"" + String.join("\",\"", fieldIds) + "\"]}";
    }

    @Test
    public void adminHidesAndShowsFieldsKeepingLockedManagedOnesAndAudits() throws Exception {
        // Four fields are asked for, but only SEVERITY and TEAM become hidden; RANK and summary
        // stay shown, and configuration 10001 is not touched.
        assertEquals(200, post(REST + "fields/hide", "jadmin", body(10000, SEVERITY, RANK, TEAM, "summary")).status);
        assertTrue(hidden(10000, SEVERITY));
        assertTrue(hidden(10000, TEAM));
        assertFalse(hidden(10000, RANK));
        assertFalse(hidden(10000, "summary"));
        assertFalse(hidden(10001, SEVERITY));
        List<RecordRequest> records = audit().getRecords();
        // One hide call writes one FIELDS audit record for the configuration, naming the hidden
        // fields by display name with Severity first.
        assertEquals(1, records.size());
        RecordRequest record = records.get(0);
        assertEquals(AuditingCategory.FIELDS, record.getCategory());
        assertEquals("Default Field Configuration", record.getObjectItem().getObjectName());
        assertEquals("10000", record.getObjectItem().getObjectId());
        assertTrue(record.getDescription(), record.getDescription().startsWith("Fields hidden : Severity,"));
        assertTrue(record.getDescription(), record.getDescription().contains("Team,"));

        // Showing a field writes no new record, so the count stays at 1.
        assertEquals(200, post(REST + "fields/show", "jadmin", body(10000, SEVERITY)).status);
        assertFalse(hidden(10000, SEVERITY));
        assertTrue(hidden(10000, TEAM));
        assertEquals(1, audit().getRecords().size());
    }

    @Test
    public void hideInOthersSparesTheGivenConfigurations() throws Exception {
        // hideInOthers spares the configuration it names and hides in the rest, so here only 10001
        // changes and the record is for Ops Configuration.
        assertEquals(200, post(REST + "fields/hideInOthers", "jadmin", body(10000, SEVERITY)).status);
        assertTrue(hidden(10001, SEVERITY));
        assertFalse(hidden(10000, SEVERITY));
        assertEquals("Ops Configuration", audit().getRecords().get(0).getObjectItem().getObjectName());

        // The GET form takes one field and the configuration to spare: TEAM is hidden in 10000 but
        // stays shown in 10001.
        assertEquals(200, get(REST + "fields/hideFieldInOther?fieldLayoutId=10001&fieldId=" + TEAM, "jadmin").status);
        assertTrue(hidden(10000, TEAM));
        assertFalse(hidden(10001, TEAM));
        get(REST + "fields/hideFieldInOther?fieldLayoutId=10001&fieldId=" + RANK, "jadmin");
        // RANK stays shown in 10000, just as it does with fields/hide.
        assertFalse(hidden(10000, RANK));

        // When fieldLayoutIds lists both configurations, both are spared and priority is hidden
        // nowhere.
        String both = "{\"fieldLayoutId\":10001,\"fieldLayoutIds\":[10000,10001],\"fieldIds\":[\"priority\"]}";
        assertEquals(200, post(REST + "fields/hideInOthers", "jadmin", both).status);
        assertFalse(hidden(10000, "priority"));
        assertFalse(hidden(10001, "priority"));
    }

    @Test
    public void hideAllAndShowAllByQueryAndBody() throws Exception {
        // hideAll acts on one configuration: RANK and summary stay shown in 10001, and 10000 keeps
        // SEVERITY shown.
        assertEquals(200, get(REST + "fields/hideAll?fieldLayoutId=10001", "jadmin").status);
        for (String fieldId : new String[] {SEVERITY, TEAM, "priority", "duedate"}) {
            assertTrue(fieldId, hidden(10001, fieldId));
        }
        assertFalse(hidden(10001, RANK));
        assertFalse(hidden(10001, "summary"));
        assertFalse(hidden(10000, SEVERITY));
        assertEquals(200, post(REST + "fields/showAll", "jadmin", "{\"fieldLayoutId\":10001}").status);
        assertFalse(hidden(10001, SEVERITY));
        assertFalse(hidden(10001, "duedate"));

        assertEquals(200, post(REST + "fields/hideAll", "jadmin", "{\"fieldLayoutId\":10000}").status);
        assertTrue(hidden(10000, "priority"));
        EditableFieldLayout layout = layouts().getEditableFieldLayout(10000L);
        // RANK is hidden on the layout directly, not through the endpoint, to check that showAll
        // shows it as well.
        layout.hide(layout.getFieldLayoutItem(RANK));
        layouts().storeEditableFieldLayout(layout);
        assertEquals(200, get(REST + "fields/showAll?fieldLayoutId=10000", "jadmin").status);
        assertFalse(hidden(10000, "priority"));
        assertFalse(hidden(10000, RANK));

        // An unknown configuration id answers 500.
        assertEquals(500, get(REST + "fields/hideAll?fieldLayoutId=99999", "jadmin").status);
    }

    @Test
    public void tabsSchemesAndTransitionsUsingAFieldOrScreen() throws Exception {
        // priority sits on two screen tabs, the second being the Escalation tab of screen 3;
        // SEVERITY sits on one tab only.
        JsonNode tabs = get(REST + "fields/relevantFieldScreenTabs?fieldId=priority", "jadmin").json();
        assertEquals(2, tabs.size());
        assertEquals("Default Screen", tabs.get(0).get("fieldScreenName").asText());
        assertEquals(3, tabs.get(1).get("fieldScreenId").asInt());
        assertEquals("Escalation", tabs.get(1).get("name").asText());
        assertEquals(1, get(REST + "fields/relevantFieldScreenTabs?fieldId=" + SEVERITY, "jadmin").json().size());

        JsonNode schemes = get(REST + "fields/relevantFieldScreenSchemes?fieldScreenId=1", "jadmin").json();
        // Screen 1 belongs to one screen scheme, serialized as name then id; screen 3 belongs to
        // none.
        assertEquals("[{\"name\":\"Default Screen Scheme\",\"id\":1}]", schemes.toString());
        assertEquals(0, get(REST + "fields/relevantFieldScreenSchemes?fieldScreenId=3", "jadmin").json().size());

        JsonNode views = get(REST + "fields/relevantTransitionViews?fieldScreenId=2", "jadmin").json();
        // Four transitions show screen 2, the first being Close Issue of the jira workflow; screen
        // 3 is shown by transition 13 of the styled workflow, a global action.
        assertEquals(4, views.size());
        assertEquals("jira", views.get(0).get("workflowName").asText());
        assertEquals("Close Issue", views.get(0).get("transitionName").asText());
        JsonNode escalate = get(REST + "fields/relevantTransitionViews?fieldScreenId=3", "jadmin").json().get(0);
        assertEquals("styled", escalate.get("workflowName").asText());
        assertEquals(13, escalate.get("transitionId").asInt());
        assertTrue(escalate.get("isGlobalAction").asBoolean());
    }
}
