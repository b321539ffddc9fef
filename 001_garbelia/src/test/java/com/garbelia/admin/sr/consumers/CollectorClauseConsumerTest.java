/*
 * Drives CollectorClauseConsumer through the plug-in's search request checker, over saved filters
 * and ad hoc parsed queries, then reads back the per-consumer context the checker filled. Each
 * test builds a consumer with consumer() and hands it to collect() together with a query. The
 * query is either a saved filter from filter() or a parsed one. Each test then asserts on key
 * counts, value lists, resolved ids and the collect count. The consumer id "c" links the two
 * helpers: collect() fetches the context under that id, so both must agree.
 */
package com.garbelia.admin.sr.consumers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.jql.resolver.ResolverManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.garbelia.admin.sr.SearchRequestCheckerProxy;
import com.garbelia.test.StandInJiraTest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.host.Registry;

/** The consumer as the plug-in's checker drives it over saved filters of the test data. */
public class CollectorClauseConsumerTest extends StandInJiraTest {

    /**
     * A null key leaves the consumer with no expected keys, which makes it collect every field.
     * Otherwise the given values become the expected values of that one key.
     */
    private static CollectorClauseConsumer consumer(String key, Object... values) {
        CollectorClauseConsumer consumer = new CollectorClauseConsumer("c", Registry.get(ResolverManager.class));
        if (key != null) {
            consumer.addKeyValues(key, Arrays.asList(values));
        }
        return consumer;
    }

    private static CollectorClauseConsumer.Context collect(SearchRequest filter, CollectorClauseConsumer consumer) {
        // The filter is run as the admin user.
        ApplicationUser admin = Registry.get(UserManager.class).getUserByName("admin");
        ConsumerContext context = new ConsumerContext().usingSearchRequest(filter).usingSearcher(admin)
                .usingClauseConsumers(List.<AbstractClauseConsumer>of(consumer));
        // The checker fills the consumer's context as a side effect, so the result is read only
        // afterwards, from the same ConsumerContext.
        Registry.get(SearchRequestCheckerProxy.class).get().consumeSearchRequest(context, null);
        // The cast holds because the context is looked up under the id the consumer was built
        // with.
        return (CollectorClauseConsumer.Context) context.getClauseConsumerContext("c");
    }

    private static SearchRequest filter(long id) {
        return Registry.get(SearchRequestManager.class).getSearchRequestById(id);
    }

    @Test
    public void expectedKeysAndValuesDecideWhatIsCollected() {
        // The expected key and value are given as "PROJECT" and "Test" yet still match: results
        // come back lower-cased, and the project is resolved to the id "10000".
        CollectorClauseConsumer.Context context = collect(filter(10000), consumer("PROJECT", "Test"));
        assertTrue(context.hasContextToCollect);
        assertEquals(Map.of("project", 1L), context.getKeyCount());
        assertEquals(Map.of("project", List.of("test")), context.getValuesByKey());
        assertEquals(Map.of("project", List.of("10000")), context.getIdsByKey());
        assertEquals(1, context.getCollectCount());

        // An expected value given as the project's numeric id matches the same clause.
        assertTrue(collect(filter(10000), consumer("project", 10000L)).hasContextToCollect);
        // a clause written under another name of an expected key ("type" for issuetype)
        SearchRequest byAlias = new SearchRequest(Registry.get(SearchService.class).parseQuery(null, "type = Bug").getQuery());
        byAlias.setId(2L);
        // The key is kept as written in the clause, and the value is recorded even though it
        // differs from the expected "Task".
        assertEquals(Map.of("type", List.of("bug")), collect(byAlias, consumer("issuetype", "Task")).getValuesByKey());
        context = collect(filter(10000), consumer("project", "OPS"));
        // A value outside the expected ones clears hasContextToCollect, yet the clause's value is
        // still recorded.
        assertFalse(context.hasContextToCollect);
        assertEquals(Map.of("project", List.of("test")), context.getValuesByKey());

        SearchService search = Registry.get(SearchService.class);
        SearchRequest excluding = new SearchRequest(search.parseQuery(null, "project != TEST").getQuery());
        excluding.setId(1L);
        context = collect(excluding, consumer("project", "TEST"));
        // A negated clause does not count as a match even with the expected value, though its
        // value is still counted.
        assertFalse(context.hasContextToCollect);
        assertEquals(Map.of("project", 1L), context.getValueCount());
    }

    @Test
    public void withoutExpectedKeysEveryFieldAndValueIsCollected() {
        CollectorClauseConsumer.Context context = collect(filter(10000), consumer(null));
        assertTrue(context.hasContextToCollect);
        assertEquals(Map.of("project", 1L, "issuetype", 1L, "status", 1L), context.getKeyCount());
        assertEquals(2L, (long) context.getValueCount().get("status"));
        assertEquals(List.of("1", "3"), context.getIdsByKey().get("status"));
        // The collect count adds up the collected values: project 1 + issuetype 1 + status 2 = 4.
        assertEquals(4, context.getCollectCount());

        context = collect(filter(10002), consumer(null));
        // A value written as a number stays a Long in the values list, while its id is the string
        // form.
        assertEquals(List.of(10001L), context.getValuesByKey().get("issuetype"));
        assertEquals(List.of("10001"), context.getIdsByKey().get("issuetype"));

        context = collect(filter(10001), consumer(null));
        assertEquals(Map.of("assignee", 1L, "resolution", 1L), context.getKeyCount());
        // The keys of filter 10001 are counted, yet none of their values is collected, so the
        // count stays 0.
        assertEquals(0, context.getCollectCount());
    }

    @Test
    public void invalidFiltersAreSkippedUnlessAsked() {
        // By default filter 10003 is skipped entirely, leaving no keys at all.
        assertTrue(collect(filter(10003), consumer(null)).getKeyCount().isEmpty());
        CollectorClauseConsumer lenient = consumer(null);
        lenient.setIgnoreInvalidFilter(false);
        CollectorClauseConsumer.Context context = collect(filter(10003), lenient);
        assertEquals(Map.of("project", 1L, "issuetype", 1L, "status", 1L), context.getKeyCount());
        // Once the skip is turned off the project clause is collected, but it resolves to no id.
        assertEquals(List.of(), context.getIdsByKey().get("project"));
    }
}
