/* Stand-in Jira service: I18nHelper.BeanFactory making an I18nHelper per locale or user. */
package standin.services.users;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class I18nBeanFactory implements I18nHelper.BeanFactory {
    private final UserManagerImpl users;
    private final Map<Locale, I18nHelper> helpers = new ConcurrentHashMap<>();

    public I18nBeanFactory(UserManagerImpl users) {
        this.users = users;
    }

    public I18nHelper getInstance(Locale locale) {
        return helpers.computeIfAbsent(locale == null ? UserManagerImpl.DEFAULT_LOCALE : locale, I18nHelperImpl::new);
    }

    /** The helper of the user's locale from the data; the default locale for null or unknown users. */
    public I18nHelper getInstance(ApplicationUser user) {
        StandinUser known = users.find(user);
        return getInstance(known == null ? null : known.getLocale());
    }
}
