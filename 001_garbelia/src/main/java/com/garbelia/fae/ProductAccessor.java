/*
 * Adds no members to LicensedProductAccessor; gives this plugin a distinct type that other classes
 * inject or look up.
 */
package com.garbelia.fae;

import fr.garbelia.jira.apm.api.accessor.LicensedProductAccessor;

public interface ProductAccessor extends LicensedProductAccessor {

}
