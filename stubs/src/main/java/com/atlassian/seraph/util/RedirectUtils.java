/* Stand-in for the Seraph type com.atlassian.seraph.util.RedirectUtils: only the members the plug-ins use. */
package com.atlassian.seraph.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

public final class RedirectUtils {
    private RedirectUtils() {
    }

    /**
     * The login page URL that brings the user back to the request's page afterwards:
     * {@code <context>/login.jsp?os_destination=<encoded path and query>}.
     */
    public static String getLoginUrl(HttpServletRequest request) {
        String context = request == null || request.getContextPath() == null ? "" : request.getContextPath();
        String url = context + "/login.jsp";
        if (request == null) {
            return url;
        }
        String destination = request.getRequestURI() == null ? "/" : request.getRequestURI();
        if (destination.startsWith(context)) {
            destination = destination.substring(context.length());
        }
        if (request.getQueryString() != null) {
            destination += "?" + request.getQueryString();
        }
        try {
            return url + "?os_destination=" + URLEncoder.encode(destination, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
