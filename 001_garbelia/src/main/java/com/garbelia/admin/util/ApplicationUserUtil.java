/*
 * Wraps user services: it exposes the I18nHelper and locale of the current authentication context,
 * and offers ApplicationFilter, a predicate that keeps users allowed to use at least one installed
 * application. getIterableOnActiveUsers returns an Iterable that pages through users with a
 * UserBrowserFilter built for the current locale, 20 users per page. Pages are fetched only when
 * iteration reaches them, and each page is held in memory while its users are returned.
 */
package com.garbelia.admin.util;

import com.atlassian.application.api.Application;
import com.atlassian.application.api.ApplicationKey;
import com.atlassian.application.api.ApplicationManager;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.application.ApplicationAuthorizationService;
import com.atlassian.jira.application.ApplicationRoleManager;
import com.atlassian.jira.bc.user.search.UserSearchService;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.web.bean.UserBrowserFilter;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import org.apache.log4j.Logger;

/**
 * This class is used to easily deal with ApplicationUser and manipulate a Pager.
 */
public class ApplicationUserUtil {

	Logger log = Logger.getLogger(ApplicationUserUtil.class);

	private final ApplicationManager applicationManager;
	private final ApplicationRoleManager applicationRoleManager;
	private final UserSearchService userSearchService;
	private final ApplicationAuthorizationService applicationAuthorizationService;
	private final UserManager userManager;
	private final JiraAuthenticationContext authContext;

	/**
	 * An inner (non-static) class, so it can only be created from an ApplicationUserUtil and uses
	 * that instance's managers.
	 */
	public class ApplicationFilter implements Predicate<User> {

		private Collection<ApplicationKey> appKeys = new ArrayList<>();

		/**
		 * The application keys are read once here, so applications installed after construction
		 * are not checked by this filter.
		 */
		public ApplicationFilter() {
			for (Application application: applicationManager.getApplications()) {
				appKeys.add(application.getKey());
			}
		}
		
		@Override
		public boolean apply(@Nullable User _user) {
			// Becomes true once any application grants access; the loop still checks the remaining
			// keys, which does not change the result.
			boolean result = false;
			ApplicationUser user = userManager.getUserByName(_user.getName());
			for (ApplicationKey appKey: appKeys) {
				if (applicationAuthorizationService.canUseApplication(user, appKey)) result = true;
			}
			return result;
		}
		
	}

	public ApplicationUserUtil(ApplicationManager _applicationManager, ApplicationRoleManager _applicationRoleManager, UserSearchService _userSearchService,
			ApplicationAuthorizationService _applicationAuthorizationService, UserManager _userManager, JiraAuthenticationContext _authContext) {

		this.userSearchService = _userSearchService;
		this.userManager = _userManager;
		this.applicationManager = _applicationManager;
		this.applicationRoleManager = _applicationRoleManager;
		this.applicationAuthorizationService = _applicationAuthorizationService;
		this.authContext = _authContext;

	}

	public I18nHelper getI18nHelper() {
		return authContext.getI18nHelper();
	}

	public Locale getLocale() {
		return getI18nHelper().getLocale();
	}

	public Iterable<ApplicationUser> getIterableOnActiveUsers() {
		
		// One filter object is shared by every iterator made from this Iterable; each page fetch
		// resets its start and max before reading users.
		Iterable<ApplicationUser> iterableActiveUsers = new Iterable<ApplicationUser>() {

			UserBrowserFilter filter = null;
			
			public UserBrowserFilter getFilter(int _start, int _max) {
				if (filter==null) {
					filter = new UserBrowserFilter(getLocale(), applicationRoleManager);
				}
				filter.setStart(_start);
				filter.setMax(_max);
				return filter;
			}
			
			@Override
			public Iterator<ApplicationUser> iterator() {
				Iterator<ApplicationUser> iterator = new Iterator<ApplicationUser>() {

					// The page window: start begins at 0 and grows by max, so successive pages
					// begin at 0, 20, 40 and so on.
					int start=0;
					int max = 20;
					
					List<ApplicationUser> filteredUsers = null;
					Iterator<ApplicationUser> iteratorOnPage = null;
					
					private List<ApplicationUser> getCurrentPage()  {
						// A null list means the page at the current start has not been fetched
						// yet; getNextPage clears it to force a new fetch.
						if (filteredUsers == null) {
							try {
								filteredUsers = getFilter(start, max).getFilteredUsers();
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
						return filteredUsers;
					}
										
					private List<ApplicationUser> getNextPage() {
						filteredUsers = null;
						start += max;
						return getCurrentPage();
					}
					
					@Override
					public ApplicationUser next() {
						if (iteratorOnPage == null) {
							log.debug("Start Iteration with 1st page from : "+start+" for next "+max+" users");
							iteratorOnPage = getCurrentPage().iterator();
						}
						// next() never moves on to a following page; only hasNext() does, so at a
						// page boundary callers must call hasNext() before next().
						return iteratorOnPage.next();
						
					}

					@Override
					public boolean hasNext() {
						// hasNext() may be called before any next(), e.g. in a for-each loop
						if (iteratorOnPage == null) {
							log.debug("Start Iteration with 1st page from : "+start+" for next "+max+" users");
							iteratorOnPage = getCurrentPage().iterator();
						}
						boolean hasNext = iteratorOnPage.hasNext();
						// When the current page is used up, exactly one further page is fetched;
						// an empty page ends iteration. With 45 users, the pages hold 20, 20 and 5
						// users, and after the 45th user the fetch from start 60 is empty, so
						// hasNext() returns false. A short page alone does not end iteration, and
						// each further hasNext() call after the end fetches yet another page.
						if (!hasNext) {
							iteratorOnPage = getNextPage().iterator();
							log.debug("Continue Iteration with next page from : "+start+" for next "+max+" users");
							hasNext = iteratorOnPage.hasNext();
						}
						return hasNext;
					}
					
				};
				return iterator;
			}
		};
		return iterableActiveUsers;
	}

}
