/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.renderer.HackyFieldRendererRegistry: whether a field offers its own renderers. */
package com.atlassian.jira.issue.fields.renderer;

import com.atlassian.jira.issue.fields.OrderableField;

public interface HackyFieldRendererRegistry {
    boolean shouldOverrideDefaultRenderers(OrderableField field);
}
