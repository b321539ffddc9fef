/* Stand-in Jira service: in-memory SearchRequestManager reading saved filters through the caching store. */
package standin.services.search;

import com.atlassian.jira.issue.search.CachingSearchRequestStore;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestEntity;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.Consumer;
import com.atlassian.jira.util.Visitor;
import com.atlassian.jira.util.collect.EnclosedIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilterManager implements SearchRequestManager {
    static final Comparator<SharedEntity> BY_NAME = Comparator
            .comparing((SharedEntity e) -> e.getName() == null ? "" : e.getName().toLowerCase())
            .thenComparing(SharedEntity::getId);

    private final CachingSearchRequestStore store;

    public FilterManager(CachingSearchRequestStore store) {
        this.store = store;
    }

    @Override
    public SearchRequest getSearchRequestById(Long id) {
        return store.getSearchRequest(id);
    }

    @Override
    public List<SearchRequest> findByNameIgnoreCase(String name) {
        List<SearchRequest> found = new ArrayList<>();
        for (SearchRequest request : all()) {
            if (request.getName() != null && request.getName().equalsIgnoreCase(name)) {
                found.add(request);
            }
        }
        return found;
    }

    @Override
    public List<SearchRequest> getAllOwnedSearchRequests(ApplicationUser user) {
        List<SearchRequest> owned = new ArrayList<>();
        for (SearchRequest request : all()) {
            if (ShareChecker.isOwner(request, user)) {
                owned.add(request);
            }
        }
        owned.sort(BY_NAME);
        return owned;
    }

    @Override
    public EnclosedIterable<SharedEntity> getAllIndexableSharedEntities() {
        final List<SharedEntity> entities = Collections.unmodifiableList(new ArrayList<SharedEntity>(all()));
        return new EnclosedIterable<SharedEntity>() {
            public void foreach(Consumer<SharedEntity> sink) {
                for (SharedEntity entity : entities) {
                    sink.consume(entity);
                }
            }

            public int size() {
                return entities.size();
            }

            public boolean isEmpty() {
                return entities.isEmpty();
            }
        };
    }

    @Override
    public SearchRequest update(ApplicationUser user, SearchRequest request) {
        return store.update(request);
    }

    @Override
    public void visitAll(Visitor<SearchRequestEntity> visitor) {
        store.visitAll(visitor);
    }

    /** Every filter by ascending id. */
    public List<SearchRequest> all() {
        List<SearchRequest> all = new ArrayList<>();
        for (Long id : store.getAllIds()) {
            SearchRequest request = store.getSearchRequest(id);
            if (request != null) {
                all.add(request);
            }
        }
        return all;
    }
}
