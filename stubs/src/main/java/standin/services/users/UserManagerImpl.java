/* Stand-in Jira service: in-memory UserManager holding the users of the data file. */
package standin.services.users;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Users from the data's "users" array: key (defaults to name), name, displayName, email,
 * password, active (default true), globalPermissions, applications, locale (e.g. "en_US").
 */
public class UserManagerImpl implements UserManager {
    static final Locale DEFAULT_LOCALE = Locale.US;

    private final Map<String, StandinUser> byKey = new LinkedHashMap<>();
    private final Map<String, StandinUser> byLowerName = new LinkedHashMap<>();

    public UserManagerImpl(JsonNode users) {
        long id = 10000;
        for (JsonNode node : users) {
            String name = node.path("name").asText(null);
            if (name == null) {
                throw new IllegalArgumentException("A user of the data has no name: " + node);
            }
            String key = node.path("key").asText(name);
            StandinUser user = new StandinUser(id++, key, name, node.path("displayName").asText(name),
                    node.path("email").asText(""), node.path("password").asText(null),
                    node.path("active").asBoolean(true), locale(node.path("locale").asText(null)),
                    strings(node.path("globalPermissions")),
                    node.has("applications") ? strings(node.path("applications")) : null);
            byKey.put(key, user);
            byLowerName.put(name.toLowerCase(Locale.ROOT), user);
        }
    }

    private static Set<String> strings(JsonNode array) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonNode value : array) {
            values.add(value.asText());
        }
        return values;
    }

    private static Locale locale(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_LOCALE : Locale.forLanguageTag(tag.replace('_', '-'));
    }

    public ApplicationUser getUserByKey(String key) {
        return key == null ? null : byKey.get(key);
    }

    public ApplicationUser getUserByName(String name) {
        return name == null ? null : byLowerName.get(name.toLowerCase(Locale.ROOT));
    }

    public Collection<ApplicationUser> getAllUsers() {
        List<ApplicationUser> users = new ArrayList<>(byKey.values());
        return Collections.unmodifiableList(users);
    }

    public int getTotalUserCount() {
        return byKey.size();
    }

    /** The data's own record of a user (any ApplicationUser is matched by key), or null. */
    public StandinUser find(ApplicationUser user) {
        return user == null ? null : byKey.get(user.getKey());
    }

    /** The active user with this name and password, else null (used by the host's Basic authentication). */
    public ApplicationUser authenticate(String name, String password) {
        StandinUser user = name == null ? null : byLowerName.get(name.toLowerCase(Locale.ROOT));
        return user != null && user.isActive() && user.passwordMatches(password) ? user : null;
    }
}
