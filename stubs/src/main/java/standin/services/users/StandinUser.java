/* Stand-in Jira service: a user of the data file, both as Jira's ApplicationUser and as the directory's User. */
package standin.services.users;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class StandinUser implements ApplicationUser, User {
    private final Long id;
    private final String key;
    private final String name;
    private final String displayName;
    private final String emailAddress;
    private final String password;
    private final boolean active;
    private final Locale locale;
    private final Set<String> globalPermissions;
    /** Null means "every application". */
    private final Set<String> applications;

    public StandinUser(Long id, String key, String name, String displayName, String emailAddress, String password,
            boolean active, Locale locale, Set<String> globalPermissions, Set<String> applications) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.displayName = displayName;
        this.emailAddress = emailAddress;
        this.password = password;
        this.active = active;
        this.locale = locale;
        this.globalPermissions = Collections.unmodifiableSet(new LinkedHashSet<>(globalPermissions));
        this.applications = applications == null ? null : Collections.unmodifiableSet(new LinkedHashSet<>(applications));
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean isActive() {
        return active;
    }

    public Long getId() {
        return id;
    }

    /**
     * The directory user is this same object; in Jira, getDirectoryUser gives the separate Crowd
     * User that the ApplicationUser wraps.
     */
    public User getDirectoryUser() {
        return this;
    }

    public Locale getLocale() {
        return locale;
    }

    /** The global permission keys the data grants, as written (e.g. ADMINISTER, SYSTEM_ADMIN). */
    public Set<String> getGlobalPermissions() {
        return globalPermissions;
    }

    /** The application keys the user may use; null when the data names none, meaning all. */
    public Set<String> getApplications() {
        return applications;
    }

    boolean passwordMatches(String candidate) {
        return password != null && password.equals(candidate);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApplicationUser && key.equals(((ApplicationUser) o).getKey());
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return name + "(" + key + ")";
    }
}
