/* Stand-in Jira service: installed applications and who may use them, as ApplicationManager, ApplicationRoleManager and ApplicationAuthorizationService. */
package standin.services.users;

import com.atlassian.application.api.Application;
import com.atlassian.application.api.ApplicationKey;
import com.atlassian.application.api.ApplicationManager;
import com.atlassian.jira.application.ApplicationAuthorizationService;
import com.atlassian.jira.application.ApplicationRoleManager;
import com.atlassian.jira.user.ApplicationUser;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Applications from the data's "applications" array ({"key", "name"}). A user belongs to the
 * applications its "applications" list names, or to all when the list is absent.
 */
public class ApplicationsImpl implements ApplicationManager, ApplicationRoleManager, ApplicationAuthorizationService {
    private final List<Application> applications = new ArrayList<>();
    private final UserManagerImpl users;

    public ApplicationsImpl(JsonNode section, UserManagerImpl users) {
        this.users = users;
        for (JsonNode node : section) {
            final ApplicationKey key = ApplicationKey.valueOf(node.path("key").asText());
            final String name = node.path("name").asText(key.value());
            applications.add(new Application() {
                public ApplicationKey getKey() {
                    return key;
                }

                public String getName() {
                    return name;
                }

                @Override
                public String toString() {
                    return name + " (" + key + ")";
                }
            });
        }
    }

    public Iterable<Application> getApplications() {
        return Collections.unmodifiableList(applications);
    }

    /**
     * Membership comes from the user's "applications" list in the data. In Jira, it comes from the
     * groups granted access to the application role.
     */
    public boolean userHasRole(ApplicationUser user, ApplicationKey key) {
        StandinUser known = users.find(user);
        if (known == null || key == null || !isInstalled(key)) {
            return false;
        }
        return known.getApplications() == null || known.getApplications().contains(key.value());
    }

    public boolean canUseApplication(ApplicationUser user, ApplicationKey key) {
        return user != null && user.isActive() && userHasRole(user, key);
    }

    private boolean isInstalled(ApplicationKey key) {
        for (Application application : applications) {
            if (application.getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }
}
