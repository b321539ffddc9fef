/*
 * Stand-in for the maker's licence library type fr.garbelia.jira.apm.api.product.Product: only the members the plug-ins use.
 * The maker's licence library, as stood in here, ALWAYS refuses: nothing in it ever grants a licence.
 */
package fr.garbelia.jira.apm.api.product;

public interface Product {
    String getPluginKey();

    boolean isLicenseValid();

    boolean isLicenseValid(boolean verbose);
}
