/* Stand-in for the Jira API type com.atlassian.jira.portal.PortalPageStore: where dashboards are kept. */
package com.atlassian.jira.portal;

import java.util.List;

public interface PortalPageStore {
    /** The dashboard with the id, or null. */
    PortalPage getPortalPage(Long id);

    /** Ids of every dashboard, ascending. */
    List<Long> getAllIds();
}
