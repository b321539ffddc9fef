/* Stand-in Jira service: the I18nHelper injected into components, translating for whoever is logged in at call time. */
package standin.services.users;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.I18nHelper;

import java.util.Locale;

public class CurrentUserI18nHelper implements I18nHelper {
    private final JiraAuthenticationContext context;

    public CurrentUserI18nHelper(JiraAuthenticationContext context) {
        this.context = context;
    }

    public Locale getLocale() {
        return context.getLocale();
    }

    public String getText(String key) {
        return context.getI18nHelper().getText(key);
    }

    public String getText(String key, Object... args) {
        return context.getI18nHelper().getText(key, args);
    }
}
