/*
 * Couples the UPM-backed LicenseChecker with the license handling inherited from AbstractProduct,
 * and exposes the most recently constructed instance statically.
 */
package com.garbelia.fae;

import com.garbelia.license.directory.LicenseManagerDirectory;
import com.garbelia.products.AbstractProduct;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.component.ComponentAccessor;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public class Product extends AbstractProduct implements InitializingBean, DisposableBean
{
	private Logger log = Logger.getLogger(AbstractProduct.class);
	private static Product instance;
    private LicenseChecker licenseChecker;
	
    public Product(EventPublisher _eventPublisher, LicenseManagerDirectory _licenseManagerDirectory, LicenseChecker _licenseChecker)
	{
		super(_eventPublisher, _licenseManagerDirectory);
		licenseChecker = _licenseChecker;
    	// Each construction replaces the static instance, so getInstance returns the latest one.
    	instance = this;

	}

	public static Product getInstance()
	{
		// When no Product has been constructed yet, the instance is fetched through
		// ProductAccessor from the OSGi component registry and cached.
		if(instance == null)
		{
			ProductAccessor productAccessor = (ProductAccessor)ComponentAccessor.getOSGiComponentInstanceOfType(ProductAccessor.class);
			instance = (Product) productAccessor.getProduct();
		}
		return instance;
	}

	@Override
	public boolean isLicenseValid(boolean _verbose) 
	{
		// The UPM check runs quietly; only when it fails does the inherited check run, with the
		// caller's verbosity.
		boolean isValid = licenseChecker.validateLicense(false);
		if(!isValid)
		{
			isValid = super.isLicenseValid(_verbose);
				
		}
				
		return isValid;
	}

}
