/*
 * Stand-in for the maker's licence library type fr.garbelia.jira.apm.api.accessor.LicensedProductAccessor.
 * The maker's licence library, as stood in here, ALWAYS refuses: nothing in it ever grants a licence.
 */
package fr.garbelia.jira.apm.api.accessor;

import fr.garbelia.jira.apm.api.product.Product;

public interface LicensedProductAccessor {
    Product getProduct();

    boolean isLicenseValid();
}
