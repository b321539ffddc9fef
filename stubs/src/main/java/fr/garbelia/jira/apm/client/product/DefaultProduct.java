/*
 * Stand-in for the maker's licence library type fr.garbelia.jira.apm.client.product.DefaultProduct: the product of
 * the plug-in that declares the given class (its key comes from standin.services.PluginServices.pluginKeyOf).
 * The maker's licence library, as stood in here, ALWAYS refuses: nothing in it ever grants a licence.
 * A DefaultProduct is never licensed.
 */
package fr.garbelia.jira.apm.client.product;

import com.atlassian.event.api.EventPublisher;

public class DefaultProduct extends AbstractProduct {
    public DefaultProduct(EventPublisher eventPublisher, Class<?> pluginClass) {
        super(eventPublisher, pluginClass);
    }
}
