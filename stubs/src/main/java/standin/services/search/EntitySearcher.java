/* Stand-in Jira service: searches a list of shared entities by the criteria of SharedEntitySearchParameters, one page at a time. */
package standin.services.search;

import com.atlassian.jira.sharing.SharePermission;
import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.sharing.SharedEntityColumn;
import com.atlassian.jira.sharing.index.SharedEntitySearcher;
import com.atlassian.jira.sharing.search.SharedEntitySearchContext;
import com.atlassian.jira.sharing.search.SharedEntitySearchParameters;
import com.atlassian.jira.sharing.search.SharedEntitySearchResult;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

/**
 * Context USE keeps entities the user owns or that are shared with them; ADMINISTER keeps every entity
 * for a Jira administrator, else the user's own. Name / description: every word must appear (case
 * ignored). User name: the owner's user name or key. Share type (and parameter): at least one such
 * share. Favourite: TRUE favoured at least once, FALSE never. Sorted by the column (ties by id); pages are
 * numbered from 0, a width of 0 or less gives everything.
 */
public class EntitySearcher<S extends SharedEntity> implements SharedEntitySearcher<S> {
    private final Supplier<List<S>> entities;

    public EntitySearcher(Supplier<List<S>> entities) {
        this.entities = entities;
    }

    @Override
    public SharedEntitySearchResult<S> search(SharedEntitySearchParameters parameters, ApplicationUser user,
            int pagePosition, int pageWidth) {
        List<S> matches = new ArrayList<>();
        for (S entity : entities.get()) {
            if (matches(entity, parameters, user)) {
                matches.add(entity);
            }
        }
        matches.sort(comparator(parameters));
        if (pageWidth <= 0) {
            return new SharedEntitySearchResult<S>(matches, false, matches.size());
        }
        int from = (int) Math.min((long) Math.max(pagePosition, 0) * pageWidth, matches.size());
        int to = Math.min(from + pageWidth, matches.size());
        return new SharedEntitySearchResult<S>(matches.subList(from, to), to < matches.size(), matches.size());
    }

    private static boolean matches(SharedEntity entity, SharedEntitySearchParameters p, ApplicationUser user) {
        boolean allowed = p.getEntitySearchContext() == SharedEntitySearchContext.ADMINISTER
                ? ShareChecker.canAdminister(entity, user) : ShareChecker.canSee(entity, user);
        // The parameters' text search mode is never read here. Every word must occur as a
        // substring, so "bug" matches "debugging". Jira's index also honours the OR, exact-phrase
        // and wildcard modes.
        if (!allowed || !containsWords(entity.getName(), p.getName())
                || !containsWords(entity.getDescription(), p.getDescription())) {
            return false;
        }
        if (p.getUserName() != null) {
            ApplicationUser owner = entity.getOwner();
            boolean byName = owner != null && p.getUserName().equalsIgnoreCase(owner.getUsername());
            if (!byName && !p.getUserName().equals(entity.getOwnerUserKey())) {
                return false;
            }
        }
        if (p.getShareType() != null) {
            boolean found = false;
            for (SharePermission permission : entity.getPermissions()) {
                found = found || (p.getShareType().equals(permission.getType())
                        && (p.getShareTypeParameter() == null
                                || p.getShareTypeParameter().equalsIgnoreCase(permission.getParam1())));
            }
            if (!found) {
                return false;
            }
        }
        if (p.getFavourite() != null) {
            long count = entity.getFavouriteCount() == null ? 0 : entity.getFavouriteCount();
            return p.getFavourite() == (count > 0);
        }
        return true;
    }

    private static boolean containsWords(String text, String words) {
        if (words == null || words.trim().isEmpty()) {
            return true;
        }
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : words.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static Comparator<SharedEntity> comparator(SharedEntitySearchParameters p) {
        SharedEntityColumn column = p.getSortColumn() == null ? SharedEntityColumn.NAME : p.getSortColumn();
        Comparator<SharedEntity> c;
        switch (column) {
            case ID:
                c = Comparator.comparing(SharedEntity::getId);
                break;
            case DESCRIPTION:
                c = Comparator.comparing((SharedEntity e) -> lower(e.getDescription()));
                break;
            case OWNER:
                c = Comparator.comparing((SharedEntity e) -> lower(e.getOwnerUserKey()));
                break;
            case FAVOURITE_COUNT:
                c = Comparator.comparing((SharedEntity e) -> e.getFavouriteCount() == null ? 0L : e.getFavouriteCount());
                break;
            default:
                c = Comparator.comparing((SharedEntity e) -> lower(e.getName()));
        }
        c = c.thenComparing(SharedEntity::getId);
        return p.isAscendingSort() ? c : c.reversed();
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
