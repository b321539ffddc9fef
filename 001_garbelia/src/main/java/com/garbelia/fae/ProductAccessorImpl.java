/*
 * Answers whether the product is licensed by first asking the local LicenseCheckerImpl silently
 * and, only if that fails, deferring to the product held by the AbstractProductAccessor base
 * class. The settings, commons and database-client product accessors are kept from construction.
 * getDefaultProduct supplies the base class with a DefaultProduct built from the event publisher
 * and this class.
 */
package com.garbelia.fae;

import com.atlassian.event.api.EventPublisher;

import fr.garbelia.jira.apm.api.accessor.AbstractProductAccessor;
import fr.garbelia.jira.apm.api.accessor.LicensedProductAccessor;
import fr.garbelia.jira.apm.api.product.Product;
import fr.garbelia.jira.apm.client.product.DefaultProduct;

public class ProductAccessorImpl extends AbstractProductAccessor implements ProductAccessor , LicensedProductAccessor {
	
	private final com.garbelia.jira.plugin.settings.ProductAccessor garbeliaSettingsManagementProduct;
	
	private com.garbelia.commons.ProductAccessor garbeliaCommonsProduct;
	
	private com.garbelia.jira.dbclient.product.ProductAccessor dbcProduct;

	private LicenseCheckerImpl licenseChecker;
    
    public ProductAccessorImpl(EventPublisher _eventPublisher, 
    							LicenseCheckerImpl _licenseChecker, 
    							com.garbelia.jira.plugin.settings.ProductAccessor _garbeliaSettingsManagementProduct,
    							com.garbelia.commons.ProductAccessor _garbeliaCommonsProduct,
    							com.garbelia.jira.dbclient.product.ProductAccessor _dbcProduct) {
        
		super(_eventPublisher);
		this.licenseChecker = _licenseChecker;
		this.garbeliaSettingsManagementProduct = _garbeliaSettingsManagementProduct;
		this.garbeliaCommonsProduct = _garbeliaCommonsProduct;
		this.dbcProduct = _dbcProduct;

	}
	
	@Override
    public boolean isLicenseValid() { 
        // The no-argument form, which the workflow pagination code calls through ProductAccessor,
        // never logs.
        return isLicenseValid(false);
    }

    public boolean isLicenseValid(boolean _verbose) { 
      // The local check always runs with logging off, whatever _verbose is; the flag reaches only
      // the fallback product check, and a valid local license returns true without consulting the
      // product.
      boolean isValid = licenseChecker.validateLicense(false);
      if (!isValid) {
          isValid = getProduct().isLicenseValid(_verbose);
      }
      return isValid;
    }

  @Override
  protected Product getDefaultProduct() {
      return new DefaultProduct(super.eventPublisher, getClass());
  }


}
