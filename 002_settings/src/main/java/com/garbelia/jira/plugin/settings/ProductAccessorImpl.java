/*
 * Supplies this plugin's product to the shared accessor base and answers license checks by asking
 * that product.
 */
package com.garbelia.jira.plugin.settings;

import com.atlassian.event.api.EventPublisher;

import fr.garbelia.jira.apm.api.accessor.AbstractProductAccessor;
import fr.garbelia.jira.apm.api.accessor.LicensedProductAccessor;
import fr.garbelia.jira.apm.api.product.Product;
import fr.garbelia.jira.apm.client.product.DefaultProduct;

public class ProductAccessorImpl extends AbstractProductAccessor implements ProductAccessor, LicensedProductAccessor
{

    public ProductAccessorImpl(EventPublisher _eventPublisher) {
        super(_eventPublisher);
    }

    public boolean isLicenseValid() {
        return isLicenseValid(false);
    }

    public boolean isLicenseValid(boolean _verbose) {
        boolean isValid = false;

        // isValid starts false, so this branch always runs and the result is whatever the product
        // reports for the given verbosity.
        if (!isValid)
            isValid = getProduct().isLicenseValid(_verbose);

        return isValid;
    }

    /**
     * Builds the fallback product from the base class's publisher and this accessor's runtime
     * class.
     */
    protected Product getDefaultProduct() {
        return new DefaultProduct(eventPublisher, getClass());
    }
}
