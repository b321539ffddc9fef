/* Stand-in Jira service: in-memory SearchRequestStore holding the saved filters of the data file's "filters" section. */
package standin.services.search;

import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestEntity;
import com.atlassian.jira.issue.search.SearchRequestStore;
import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.Visitor;
import com.atlassian.query.Query;
import com.atlassian.query.QueryImpl;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Rows keep the filter as stored (JQL text, owner key); each read builds a new SearchRequest, parsing the
 * JQL (JQL that does not parse gives a query holding only its text) and looking the owner up in g1's
 * UserManager.
 */
public class FilterStore implements SearchRequestStore {

    private static final class Row {
        Long id;
        String name;
        String description;
        String author;
        String owner;
        String jql;
        long favouriteCount;
        SharedEntity.SharePermissions shares;
    }

    private final Map<Long, Row> rows = new TreeMap<>();
    private final AtomicLong reads = new AtomicLong();

    public FilterStore(JsonNode filters) {
        long shareId = 10000;
        for (JsonNode node : filters) {
            Row row = new Row();
            row.id = node.path("id").asLong();
            row.name = node.path("name").asText("");
            row.description = node.hasNonNull("description") ? node.get("description").asText() : null;
            row.owner = node.hasNonNull("owner") ? node.get("owner").asText() : null;
            row.author = node.hasNonNull("author") ? node.get("author").asText() : row.owner;
            row.jql = node.path("jql").asText("");
            row.favouriteCount = node.path("favouriteCount").asLong(0);
            row.shares = SharesJson.read(node.path("shares"), shareId);
            shareId += row.shares.size();
            if (rows.put(row.id, row) != null) {
                throw new IllegalArgumentException("two filters with id " + row.id);
            }
        }
    }

    @Override
    public synchronized SearchRequest getSearchRequest(Long id) {
        Row row = id == null ? null : rows.get(id);
        if (row == null) {
            return null;
        }
        reads.incrementAndGet();
        return build(row);
    }

    /** Stores name, description, JQL (the query's text, else its clauses as JQL), shares, owner; new when the id is unknown. */
    @Override
    public synchronized SearchRequest update(SearchRequest request) {
        Row row = request.getId() == null ? null : rows.get(request.getId());
        if (row == null) {
            row = new Row();
            row.id = request.getId() != null ? request.getId()
                    : rows.isEmpty() ? 10000L : ((TreeMap<Long, Row>) rows).lastKey() + 1;
            row.author = request.getOwnerUserKey();
            rows.put(row.id, row);
        }
        row.name = request.getName();
        row.description = request.getDescription();
        if (request.getOwnerUserKey() != null) {
            row.owner = request.getOwnerUserKey();
        }
        Query query = request.getQuery();
        row.jql = query == null ? "" : query.getQueryString() != null ? query.getQueryString() : query.toString();
        row.favouriteCount = request.getFavouriteCount() == null ? 0 : request.getFavouriteCount();
        row.shares = request.getPermissions();
        return build(row);
    }

    @Override
    public synchronized List<Long> getAllIds() {
        return new ArrayList<>(rows.keySet());
    }

    @Override
    public void visitAll(Visitor<SearchRequestEntity> visitor) {
        List<SearchRequestEntity> entities = new ArrayList<>();
        synchronized (this) {
            for (Row row : rows.values()) {
                entities.add(new SearchRequestEntity(row.id, row.name, row.description, row.author, row.owner,
                        row.jql, row.favouriteCount));
            }
        }
        for (SearchRequestEntity entity : entities) {
            visitor.visit(entity);
        }
    }

    /** How many filters were built from rows so far (reads that missed a cache in front of this store). */
    public long getReadCount() {
        return reads.get();
    }

    private static SearchRequest build(Row row) {
        Query query;
        try {
            query = JqlParser.parse(row.jql);
        } catch (JqlParser.JqlParseException e) {
            query = new QueryImpl(null, null, row.jql);
        }
        ApplicationUser owner = ValueResolver.userByKey(row.owner);
        SearchRequest request = new SearchRequest(query, null, row.name, row.description, row.id,
                row.favouriteCount);
        request.setOwner(owner, row.owner);
        request.setPermissions(row.shares);
        request.setModified(false);
        return request;
    }
}
