/* Stand-in for the Jira API type com.atlassian.jira.web.bean.UserBrowserFilter: only the members the plug-ins use. */
package com.atlassian.jira.web.bean;

import com.atlassian.jira.application.ApplicationRoleManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import standin.host.Registry;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Pages through the active users of the user manager, sorted by user name in the filter's
 * locale: getFilteredUsers returns the page of at most max users starting at start.
 */
public class UserBrowserFilter {
    private final Locale locale;
    private int start = 0;
    private int max = 20;

    public UserBrowserFilter(Locale locale, ApplicationRoleManager applicationRoleManager) {
        // every active user is listed, whatever application role they hold
        this.locale = locale == null ? Locale.getDefault() : locale;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = Math.max(0, start);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /** The current page; empty once start is past the last user. */
    public List<ApplicationUser> getFilteredUsers() throws Exception {
        UserManager userManager = Registry.get(UserManager.class);
        List<ApplicationUser> users = new ArrayList<>();
        if (userManager == null) {
            return users;
        }
        for (ApplicationUser user : userManager.getAllUsers()) {
            if (user.isActive()) {
                users.add(user);
            }
        }
        Collator collator = Collator.getInstance(locale);
        users.sort(Comparator.comparing(ApplicationUser::getName, collator));
        if (start >= users.size()) {
            return new ArrayList<>();
        }
        int end = max < 0 ? users.size() : Math.min(users.size(), start + max);
        return new ArrayList<>(users.subList(start, end));
    }
}
