/* Stand-in Jira service: UserBeanFactory making REST user beans of the data's users. */
package standin.services.users;

import com.atlassian.jira.issue.fields.rest.json.UserBeanFactory;
import com.atlassian.jira.issue.fields.rest.json.beans.JiraBaseUrls;
import com.atlassian.jira.issue.fields.rest.json.beans.UserJsonBean;
import com.atlassian.jira.user.ApplicationUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserBeanFactoryImpl implements UserBeanFactory {
    private final JiraBaseUrls baseUrls;

    public UserBeanFactoryImpl(JiraBaseUrls baseUrls) {
        this.baseUrls = baseUrls;
    }

    /** self is the user's REST URL; the e-mail address is shown to logged-in callers only. */
    public UserJsonBean createBean(ApplicationUser user, ApplicationUser loggedInUser) {
        if (user == null) {
            return null;
        }
        String self;
        try {
            self = baseUrls.restApi2BaseUrl() + "user?username=" + URLEncoder.encode(user.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String email = loggedInUser == null ? null : user.getEmailAddress();
        return new UserJsonBean(self, user.getKey(), user.getName(), email, user.getDisplayName(), user.isActive());
    }
}
