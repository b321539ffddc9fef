/* Stand-in for the plug-in framework type com.atlassian.plugin.webresource.WebResourceIntegration: only the members the plug-ins use. */
package com.atlassian.plugin.webresource;

/** What the web-resource framework asks of the host application. */
public interface WebResourceIntegration {
    String getBaseUrl();

    String getSystemBuildNumber();
}
