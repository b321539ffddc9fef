/*
 * Stand-in for the maker's old licence library type com.garbelia.products.AbstractProduct.
 * This old version of the maker's licence library, as stood in here, ALWAYS refuses: nothing in it ever grants a licence.
 * isLicenseValid always answers false. The plug-in key is the key of the plug-in declaring the product's class
 * (standin.services.PluginServices.pluginKeyOf). afterPropertiesSet/destroy (Spring life cycle) do nothing.
 */
package com.garbelia.products;

import com.atlassian.event.api.EventPublisher;
import com.garbelia.license.directory.LicenseManagerDirectory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import standin.services.PluginServices;

public abstract class AbstractProduct {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractProduct.class);

    protected final EventPublisher eventPublisher;
    protected final LicenseManagerDirectory licenseManagerDirectory;

    protected AbstractProduct(EventPublisher eventPublisher, LicenseManagerDirectory licenseManagerDirectory) {
        this.eventPublisher = eventPublisher;
        this.licenseManagerDirectory = licenseManagerDirectory;
    }

    public String getPluginKey() {
        return PluginServices.pluginKeyOf(getClass());
    }

    public boolean isLicenseValid() {
        return isLicenseValid(false);
    }

    /** Always false: the stand-in licence library never grants a licence. */
    public boolean isLicenseValid(boolean verbose) {
        if (verbose) {
            LOG.info("No licence for plugin '{}' (stand-in licence library: always refuses)", getPluginKey());
        }
        return false;
    }

    public void afterPropertiesSet() throws Exception {
    }

    public void destroy() throws Exception {
    }
}
