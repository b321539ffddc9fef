/*
 * Checks that the settings plug-in's ProductAccessor reports no valid licence through both
 * isLicenseValid forms. It also checks that its product is the ProductImpl singleton, carrying the
 * settings plug-in's key.
 */
package com.garbelia.jira.plugin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.garbelia.test.StandInJiraTest;

import fr.garbelia.jira.apm.api.product.Product;

import org.junit.Test;

import standin.host.Registry;

public class ProductAccessorImplTest extends StandInJiraTest {

    /** The settings plug-in's product answers through the licence stand-ins: not licensed. */
    @Test
    public void settingsPluginIsNotLicensed() {
        ProductAccessor accessor = Registry.get(ProductAccessor.class);
        assertFalse(accessor.isLicenseValid());
        // The cast reaches the overload that takes a boolean, which also answers false here.
        assertFalse(((ProductAccessorImpl) accessor).isLicenseValid(true));
        Product product = ProductImpl.getInstance();
        // assertSame: the accessor hands out the very instance that getInstance returns.
        assertSame(accessor.getProduct(), product);
        assertEquals("fr.garbelia.jira-plugin-settings-management", product.getPluginKey());
        assertFalse(product.isLicenseValid());
    }
}
