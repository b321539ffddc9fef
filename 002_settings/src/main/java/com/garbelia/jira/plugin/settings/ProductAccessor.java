/*
 * Contract that ProductImpl.getInstance uses to look up the licensed product accessor by type.
 */
package com.garbelia.jira.plugin.settings;

import fr.garbelia.jira.apm.api.accessor.LicensedProductAccessor;

public interface ProductAccessor extends LicensedProductAccessor
{

}
