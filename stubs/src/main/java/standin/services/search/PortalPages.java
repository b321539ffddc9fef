/* Stand-in Jira service: in-memory PortalPageStore holding the dashboards of the data file's "portalPages" section. */
package standin.services.search;

import com.atlassian.jira.portal.CachingPortalPageStore;
import com.atlassian.jira.portal.PortalPage;
import com.atlassian.jira.portal.PortalPageStore;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class PortalPages implements PortalPageStore {

    private static final class Row {
        Long id;
        String name;
        String description;
        String owner;
        long favouriteCount;
        boolean system;
        JsonNode shares;
    }

    private final Map<Long, Row> rows = new TreeMap<>();
    private final AtomicLong reads = new AtomicLong();
    private CachingPortalPageStore cache;

    public PortalPages(JsonNode pages) {
        for (JsonNode node : pages) {
            Row row = new Row();
            row.id = node.path("id").asLong();
            row.name = node.path("name").asText("");
            row.description = node.hasNonNull("description") ? node.get("description").asText() : null;
            row.owner = node.hasNonNull("owner") ? node.get("owner").asText() : null;
            row.favouriteCount = node.path("favouriteCount").asLong(0);
            row.system = node.path("system").asBoolean(false);
            row.shares = node.path("shares");
            SharesJson.read(row.shares, 0);
            if (rows.put(row.id, row) != null) {
                throw new IllegalArgumentException("two portal pages with id " + row.id);
            }
        }
    }

    /** The cache reads go through for {@link #all()}. */
    public void setCache(CachingPortalPageStore cache) {
        this.cache = cache;
    }

    @Override
    public synchronized PortalPage getPortalPage(Long id) {
        Row row = id == null ? null : rows.get(id);
        if (row == null) {
            return null;
        }
        reads.incrementAndGet();
        // Share ids are made up on each read as 20000 + id × 10 plus the share's position, so page
        // 3's second share gets 20031. Jira returns the ids stored with each share instead.
        return new PortalPage(row.id, row.name, row.description, ValueResolver.userByKey(row.owner), row.owner,
                SharesJson.read(row.shares, 20000 + row.id * 10), row.favouriteCount, row.system);
    }

    @Override
    public synchronized List<Long> getAllIds() {
        return new ArrayList<>(rows.keySet());
    }

    /** Every dashboard by ascending id, read through the cache when there is one. */
    public List<PortalPage> all() {
        List<PortalPage> all = new ArrayList<>();
        for (Long id : getAllIds()) {
            PortalPage page = cache != null ? cache.getPortalPage(id) : getPortalPage(id);
            if (page != null) {
                all.add(page);
            }
        }
        return all;
    }

    /** How many dashboards were built from rows so far (reads that missed the cache). */
    public long getReadCount() {
        return reads.get();
    }
}
