/*
 * Calls the filter checker directly. It rebuilds a query's where clause as text and counts its
 * terminal clauses. It validates a query as each searcher in turn. It rewrites a filter through
 * clause consumers and saves the result only outside preview. It also selects filters from
 * collector criteria. A ConsumerContext carries the filter, searchers, consumers and preview flag
 * into the checker and holds the resulting messages, counts and modified flag afterwards.
 */
package com.garbelia.admin.sr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.sharing.SharePermissionImpl;
import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.sharing.type.ShareType;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.MessageSet;
import com.garbelia.admin.rest.sr.bean.FilterCollectorBean;
import com.garbelia.admin.sr.consumers.AbstractClauseConsumer;
import com.garbelia.admin.sr.consumers.AbstractClauseModifier;
import com.garbelia.admin.sr.consumers.ConsumerContext;
import com.atlassian.query.clause.TerminalClause;
import com.atlassian.query.operand.SingleValueOperand;
import com.garbelia.test.StandInJiraTest;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import standin.host.CurrentRequest;
import standin.host.Registry;

/** The plug-in's own checker (from its SearchRequestCheckerProxy component) on the host's services. */
public class AbstractSearchRequestCheckerTest extends StandInJiraTest {

    private static SearchRequestChecker checker() {
        return Registry.get(SearchRequestCheckerProxy.class).get();
    }

    private static ApplicationUser user(String name) {
        return Registry.get(UserManager.class).getUserByName(name);
    }

    @Test
    public void whereClauseIsRebuiltWithParenthesesOnlyAroundLooserChildren() throws Exception {
        SearchService search = Registry.get(SearchService.class);
        // Input JQL and expected text: an OR child under AND gets spaced parentheses, an AND under
        // OR needs none, list values keep their own (High, 3), and the quoted value a{b} comes
        // back as ab.
        String[][] cases = {
                {"project = TEST AND (status = Open OR status = Reopened)", "project = TEST AND ( status = Open OR status = Reopened )"},
                {"project = TEST AND status = Open OR status = Reopened", "project = TEST AND status = Open OR status = Reopened"},
                {"(project = TEST OR project = OPS) AND (status = Open OR status = Reopened)",
                        "( project = TEST OR project = OPS ) AND ( status = Open OR status = Reopened )"},
                {"priority in (High, 3) AND summary ~ \"a{b}\"", "priority in (High, 3) AND summary ~ \"ab\""}};
        for (String[] c : cases) {
            // A fresh context per case keeps the consumed-clause count from carrying over between
            // cases.
            ConsumerContext context = new ConsumerContext();
            assertEquals(c[1], checker().consumeQuery(search.parseQuery(user("admin"), c[0]).getQuery(), context));
        }
        ConsumerContext context = new ConsumerContext();
        checker().consumeQuery(Registry.get(SearchRequestManager.class).getSearchRequestById(10000L).getQuery(), context);
        // Consuming filter 10000's query leaves a count of 3 terminal clauses in the context.
        assertEquals(3, context.getConsumedTerminalClause());
    }

    @Test
    public void queryIsValidatedWithEachSearcherUntilOneSucceeds() {
        SearchRequestManager filters = Registry.get(SearchRequestManager.class);
        ConsumerContext valid = new ConsumerContext().usingSearchRequest(filters.getSearchRequestById(10000L)).usingSearcher(user("fred"));
        // fred can validate filter 10000, so no message is produced and fred stays the context's
        // searcher.
        assertFalse(checker().validateQuery(valid.getSearchRequest().getQuery(), valid).hasAnyMessages());
        assertEquals("fred", valid.getSearcher().getName());

        ConsumerContext badValues = new ConsumerContext().usingSearchRequest(filters.getSearchRequestById(10003L))
                .usingSearcher(user("fred")).usingSearcher(user("admin"));
        MessageSet messages = checker().validateQuery(badValues.getSearchRequest().getQuery(), badValues);
        // Both searchers fail on the NOPE value: each adds a warning naming the user, the value
        // error itself is kept as a warning, and one error says no searcher validated the query.
        assertEquals(Set.of("No validation performed with used searchers."), messages.getErrorMessages());
        assertTrue(messages.getWarningMessages().contains("No able to validate the Query with user fred"));
        assertTrue(messages.getWarningMessages().contains("No able to validate the Query with user admin"));
        assertTrue(messages.getWarningMessages().contains("The value 'NOPE' does not exist for the field 'project'."));
        // The returned message set equals the one left in the context.
        assertEquals(messages, badValues.getMessageSet());

        ConsumerContext badSyntax = new ConsumerContext().usingSearchRequest(filters.getSearchRequestById(10004L)).usingSearcher(user("admin"));
        // A syntax error with one searcher gives two warnings, the first being the JQL parse
        // error, and still counts as an error.
        messages = checker().validateQuery(badSyntax.getSearchRequest().getQuery(), badSyntax);
        assertEquals(2, messages.getWarningMessages().size());
        assertTrue(messages.getWarningMessages().iterator().next().startsWith("Error in the JQL Query"));
        assertTrue(messages.hasAnyErrors());
    }

    /** Rewrites status = Reopened as status = Open. */
    private static AbstractClauseModifier reopenedToOpen() {
        return new AbstractClauseModifier("m") {
            // Only clauses named status are selected, and every single value in them is replaced
            // by Open, so status = Closed would also become status = Open.
            protected boolean needsCorrection(TerminalClause _clause) { return _clause.getName().equals("status"); }
            protected boolean needsCorrection(SingleValueOperand _operand) { return true; }
            protected String alterClauseName(TerminalClause _clause) { return "status"; }
            protected SingleValueOperand alterSingleValueOperand(SingleValueOperand _operand) { return new SingleValueOperand("Open"); }
        };
    }

    @Test
    public void rewrittenFilterIsSavedOnlyOutsidePreview() {
        SearchRequestManager filters = Registry.get(SearchRequestManager.class);
        // Preview runs first, so the stored query still holds Reopened when the saving run starts;
        // both runs mark the clause modified, but only the second stores the rewrite.
        for (boolean preview : new boolean[] {true, false}) {
            ConsumerContext context = new ConsumerContext().usingSearchRequest(filters.getSearchRequestById(10002L)).usingSearcher(user("fred"))
                    .usingClauseConsumers(List.<AbstractClauseConsumer>of(reopenedToOpen())).setPreview(preview);
            checker().consumeSearchRequest(context, null);
            assertTrue(context.isWhereClauseModified());
            assertEquals(preview, filters.getSearchRequestById(10002L).getQuery().toString().contains("Reopened"));
        }
    }

    @Test
    public void aFilterIsSharedWithEachProjectItNames() {
        SearchRequest shared = new SearchRequest();
        // Share parameters are project ids as strings; OPS has id 10001, and isSharedWith matches
        // TEST and OPS each through its own permission.
        shared.setPermissions(new SharedEntity.SharePermissions(List.of(new SharePermissionImpl(ShareType.Name.PROJECT, "10000", null),
                new SharePermissionImpl(ShareType.Name.PROJECT, "10001", null))));
        ProjectManager projects = Registry.get(ProjectManager.class);
        assertTrue(checker().isSharedWith(shared, projects.getProjectObjByKey("TEST")));
        assertTrue(checker().isSharedWith(shared, projects.getProjectObjByKey("OPS")));
    }

    private static Set<Long> select(FilterCollectorBean bean) {
        // A TreeSet sorts the ids and drops duplicates, so results compare as sets whatever order
        // getSearchRequestsFor returns.
        Set<Long> ids = new TreeSet<>();
        for (SearchRequest filter : checker().getSearchRequestsFor(bean)) {
            ids.add(filter.getId());
        }
        return ids;
    }

    /**
     * Passing null leaves that criterion null on the bean.
     */
    private static FilterCollectorBean criteria(String author, Boolean onlyShared, Long minFavourites) {
        FilterCollectorBean bean = new FilterCollectorBean();
        bean.setAuthorName(author);
        bean.setOnlySharedFilters(onlyShared);
        bean.setMinFavouriteCount(minFavourites);
        return bean;
    }

    @Test
    public void filtersAreSelectedByEachCriterionAndUnited() {
        // Selection runs with admin as the current user, cleared in finally so later tests do not
        // inherit it.
        CurrentRequest.set(null, user("admin"));
        try {
            // fred's filters are 10001 and 10002; a minimum favourite count of 1 narrows them to
            // 10001.
            assertEquals(Set.of(10001L, 10002L), select(criteria("fred", null, null)));
            assertEquals(Set.of(10001L), select(criteria("fred", null, 1L)));
            // admin's shared filters are 10000 and 10004, the unshared one is 10003, and an
            // unknown author selects nothing.
            assertEquals(Set.of(10000L, 10004L), select(criteria("admin", true, null)));
            assertEquals(Set.of(10003L), select(criteria("admin", false, null)));
            assertEquals(Set.of(), select(criteria("nobody", null, null)));

            FilterCollectorBean bean = criteria(null, null, null);
            // The pattern must match the whole name: Broken.* selects both broken filters, while
            // roken alone selects none.
            bean.setFilterNamePattern("Broken.*");
            assertEquals(Set.of(10003L, 10004L), select(bean));
            bean.setFilterNamePattern("roken");
            assertEquals(Set.of(), select(bean));

            bean = criteria(null, null, 2L);
            // With names set to * and at least 2 favourites, only 10000 remains; the name team
            // STORIES selects 10002 alone.
            bean.setFilterNames(Arrays.asList("*"));
            assertEquals(Set.of(10000L), select(bean));
            bean = criteria(null, null, null);
            bean.setFilterNames(Arrays.asList("team STORIES"));
            assertEquals(Set.of(10002L), select(bean));

            bean = criteria(null, null, null);
            // Membership of TEST selects 10000, 10003 and 10004; membership of OPS selects none.
            bean.setOfProjectMembersOf(Arrays.asList("TEST"));
            assertEquals(Set.of(10000L, 10003L, 10004L), select(bean));
            bean.setOfProjectMembersOf(Arrays.asList("OPS"));
            assertEquals(Set.of(), select(bean));

            bean = criteria("fred", true, null);
            // The listed id adds to what the author selects: fred's two filters plus 10003.
            bean.setFilterIds(Arrays.asList(10003L));
            assertEquals(Set.of(10001L, 10002L, 10003L), select(bean));
        } finally {
            CurrentRequest.clear();
        }
    }
}
