/* Stand-in Jira service: UserSearchService searching the data's users. */
package standin.services.users;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.user.search.UserSearchService;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class UserSearchServiceImpl implements UserSearchService {
    private final UserManagerImpl users;

    public UserSearchServiceImpl(UserManagerImpl users) {
        this.users = users;
    }

    /**
     * The context is unused here, whereas Jira's search takes the calling user and the error
     * collection from it.
     */
    public List<ApplicationUser> findUsersAllowEmptyQuery(JiraServiceContext context, String query) {
        String prefix = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<ApplicationUser> found = new ArrayList<>();
        for (ApplicationUser user : users.getAllUsers()) {
            if (user.isActive() && (startsWith(user.getName(), prefix) || startsWith(user.getDisplayName(), prefix)
                    || startsWith(user.getEmailAddress(), prefix))) {
                found.add(user);
            }
        }
        found.sort(Comparator.comparing(ApplicationUser::getDisplayName, String.CASE_INSENSITIVE_ORDER));
        return found;
    }

    private static boolean startsWith(String value, String prefix) {
        return value != null && value.toLowerCase(Locale.ROOT).startsWith(prefix);
    }
}
