/* Stand-in Jira service: XsrfTokenGenerator keeping one random token per HTTP session. */
package standin.services.users;

import com.atlassian.jira.security.xsrf.XsrfTokenGenerator;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class XsrfTokenGeneratorImpl implements XsrfTokenGenerator {
    static final String SESSION_ATTRIBUTE = "standin.xsrf.token";

    /** The session's token, made on first use; a fresh token when there is no request. */
    public String generateToken(HttpServletRequest request) {
        if (request == null) {
            return newToken();
        }
        // The token is kept in the HTTP session; Jira's generator keeps it in the
        // atlassian.xsrf.token cookie instead.
        HttpSession session = request.getSession(true);
        synchronized (session) {
            Object token = session.getAttribute(SESSION_ATTRIBUTE);
            if (token == null) {
                token = newToken();
                session.setAttribute(SESSION_ATTRIBUTE, token);
            }
            return (String) token;
        }
    }

    public boolean validateToken(HttpServletRequest request, String token) {
        if (request == null || token == null) {
            return false;
        }
        HttpSession session = request.getSession(false);
        return session != null && token.equals(session.getAttribute(SESSION_ATTRIBUTE));
    }

    public String getXsrfTokenName() {
        return "atl_token";
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
