/*
 * Product implementation whose static getInstance fetches the ProductAccessor from the OSGi
 * component registry and returns that accessor's product rather than a ProductImpl built here.
 */
package com.garbelia.jira.plugin.settings;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.component.ComponentAccessor;

import fr.garbelia.jira.apm.api.product.Product;
import fr.garbelia.jira.apm.client.product.AbstractProduct;

public class ProductImpl extends AbstractProduct {

    private static Product instance;

    public ProductImpl(final EventPublisher _eventPublisher) {
        super(_eventPublisher);
    }

    public static Product getInstance() {
        ProductAccessor productAccessor = (ProductAccessor) ComponentAccessor.getOSGiComponentInstanceOfType(ProductAccessor.class);

        return productAccessor.getProduct();
    }
}
