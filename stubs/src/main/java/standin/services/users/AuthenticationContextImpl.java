/* Stand-in Jira service: JiraAuthenticationContext answering with the user of the request being served. */
package standin.services.users;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import standin.host.CurrentRequest;

import java.util.Locale;

public class AuthenticationContextImpl implements JiraAuthenticationContext {
    private final UserManagerImpl users;
    private final I18nBeanFactory i18n;

    public AuthenticationContextImpl(UserManagerImpl users, I18nBeanFactory i18n) {
        this.users = users;
        this.i18n = i18n;
    }

    public ApplicationUser getLoggedInUser() {
        return CurrentRequest.user();
    }

    public ApplicationUser getUser() {
        return getLoggedInUser();
    }

    public boolean isLoggedInUser() {
        return getLoggedInUser() != null;
    }

    /** The logged-in user's locale from the data, else the default (en_US). */
    public Locale getLocale() {
        StandinUser user = users.find(getLoggedInUser());
        return user == null ? UserManagerImpl.DEFAULT_LOCALE : user.getLocale();
    }

    public I18nHelper getI18nHelper() {
        return i18n.getInstance(getLocale());
    }
}
