/* Stand-in for the Jira API type com.atlassian.jira.security.xsrf.XsrfTokenGenerator: only the members the plug-ins use. */
package com.atlassian.jira.security.xsrf;

import javax.servlet.http.HttpServletRequest;

public interface XsrfTokenGenerator {
    /** The token of the request's session, made on first use. */
    String generateToken(HttpServletRequest request);

    boolean validateToken(HttpServletRequest request, String token);

    /** The request parameter name that carries the token, "atl_token". */
    String getXsrfTokenName();
}
