/*
 * Stand-in for the maker's licence library type fr.garbelia.jira.apm.client.product.AbstractProduct.
 * The maker's licence library, as stood in here, ALWAYS refuses: nothing in it ever grants a licence.
 * isLicenseValid always answers false. The plug-in key is the key of the plug-in declaring the product's class
 * (standin.services.PluginServices.pluginKeyOf).
 */
package fr.garbelia.jira.apm.client.product;

import com.atlassian.event.api.EventPublisher;

import fr.garbelia.jira.apm.api.product.Product;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import standin.services.PluginServices;

public abstract class AbstractProduct implements Product {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractProduct.class);

    protected final EventPublisher eventPublisher;
    private final Class<?> pluginClass;

    protected AbstractProduct(EventPublisher eventPublisher) {
        this(eventPublisher, null);
    }

    AbstractProduct(EventPublisher eventPublisher, Class<?> pluginClass) {
        this.eventPublisher = eventPublisher;
        this.pluginClass = pluginClass;
    }

    @Override
    public String getPluginKey() {
        return PluginServices.pluginKeyOf(pluginClass != null ? pluginClass : getClass());
    }

    @Override
    public boolean isLicenseValid() {
        return isLicenseValid(false);
    }

    /** Always false: the stand-in licence library never grants a licence. */
    @Override
    public boolean isLicenseValid(boolean verbose) {
        if (verbose) {
            LOG.info("No licence for plugin '{}' (stand-in licence library: always refuses)", getPluginKey());
        }
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getPluginKey() + "]";
    }
}
