/* Stand-in for the web-resource type com.atlassian.webresource.api.assembler.RequiredResources: only the members the plug-ins use. */
package com.atlassian.webresource.api.assembler;

/** The web resources a page requires. */
public interface RequiredResources {
    RequiredResources requireWebResource(String moduleCompleteKey);
}
