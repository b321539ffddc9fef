/*
 * Stand-in for the interface com.garbelia.commons.ProductAccessor that the maker's commons plug-in exports.
 * The plug-ins only hold it. The stand-in Jira's implementation (standin.services.plugins.RefusingProductAccessors)
 * ALWAYS refuses: its product is not licensed.
 */
package com.garbelia.commons;

public interface ProductAccessor {
    boolean isLicenseValid();
}
