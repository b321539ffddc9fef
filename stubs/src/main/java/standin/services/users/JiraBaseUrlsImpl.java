/* Stand-in Jira service: JiraBaseUrls from the system property standin.baseUrl. */
package standin.services.users;

import com.atlassian.jira.issue.fields.rest.json.beans.JiraBaseUrls;

/** The base URL is the system property "standin.baseUrl", by default http://127.0.0.1:2990, read at each call. */
public class JiraBaseUrlsImpl implements JiraBaseUrls {
    public static final String PROPERTY = "standin.baseUrl";
    public static final String DEFAULT = "http://127.0.0.1:2990";

    public String baseUrl() {
        String url = System.getProperty(PROPERTY, DEFAULT);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public String restApi2BaseUrl() {
        return baseUrl() + "/rest/api/2/";
    }
}
