/*
 * Stand-in host: the request being served on this thread and the user it authenticated.
 */
package standin.host;

import com.atlassian.jira.user.ApplicationUser;

import javax.servlet.http.HttpServletRequest;

public final class CurrentRequest {
    private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<>();
    private static final ThreadLocal<ApplicationUser> USER = new ThreadLocal<>();

    private CurrentRequest() {
    }

    public static void set(HttpServletRequest request, ApplicationUser user) {
        REQUEST.set(request);
        USER.set(user);
    }

    public static void clear() {
        REQUEST.remove();
        USER.remove();
    }

    public static HttpServletRequest request() {
        return REQUEST.get();
    }

    public static ApplicationUser user() {
        return USER.get();
    }
}
