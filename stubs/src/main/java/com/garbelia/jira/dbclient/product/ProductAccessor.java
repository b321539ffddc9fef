/*
 * Stand-in for the interface com.garbelia.jira.dbclient.product.ProductAccessor that the maker's database-client
 * plug-in exports. The plug-ins only hold it. The stand-in Jira's implementation
 * (standin.services.plugins.RefusingProductAccessors) ALWAYS refuses: its product is not licensed.
 */
package com.garbelia.jira.dbclient.product;

public interface ProductAccessor {
    boolean isLicenseValid();
}
