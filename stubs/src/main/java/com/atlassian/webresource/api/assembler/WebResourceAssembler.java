/* Stand-in for the web-resource type com.atlassian.webresource.api.assembler.WebResourceAssembler: only the members the plug-ins use. */
package com.atlassian.webresource.api.assembler;

/** Assembles the web resources of the page being built. */
public interface WebResourceAssembler {
    RequiredResources resources();
}
