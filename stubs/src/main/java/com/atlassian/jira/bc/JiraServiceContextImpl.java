/* Stand-in for the Jira API type com.atlassian.jira.bc.JiraServiceContextImpl: only the members the plug-ins use. */
package com.atlassian.jira.bc;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.SimpleErrorCollection;
import standin.host.Registry;

public class JiraServiceContextImpl implements JiraServiceContext {
    private final ApplicationUser user;
    private final ErrorCollection errorCollection;

    public JiraServiceContextImpl(ApplicationUser user) {
        this(user, new SimpleErrorCollection());
    }

    public JiraServiceContextImpl(ApplicationUser user, ErrorCollection errorCollection) {
        this.user = user;
        this.errorCollection = errorCollection;
    }

    public ApplicationUser getLoggedInApplicationUser() {
        return user;
    }

    public ErrorCollection getErrorCollection() {
        return errorCollection;
    }

    /** The i18n helper of the context's user, from the registered I18nHelper.BeanFactory. */
    public I18nHelper getI18nBean() {
        I18nHelper.BeanFactory factory = Registry.get(I18nHelper.BeanFactory.class);
        return factory == null ? null : factory.getInstance(user);
    }
}
