/* Stand-in for the web-resource type com.atlassian.webresource.api.assembler.PageBuilderService: only the members the plug-ins use. */
package com.atlassian.webresource.api.assembler;

/** Gives the assembler of the page of the current request. */
public interface PageBuilderService {
    WebResourceAssembler assembler();
}
