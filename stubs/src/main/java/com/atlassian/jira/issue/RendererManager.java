/* Stand-in for the Jira API type com.atlassian.jira.issue.RendererManager: the renderer types a field configuration item may use. */
package com.atlassian.jira.issue;

import java.util.List;

public interface RendererManager {
    /** The renderer types known, e.g. "jira-text-renderer", "atlassian-wiki-renderer". */
    List<String> getAllActiveRendererTypes();

    /** Display name of a renderer type, or null when unknown. */
    String getRendererName(String rendererType);
}
