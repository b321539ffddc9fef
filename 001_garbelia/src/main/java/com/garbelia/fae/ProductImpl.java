/*
 * Product built on AbstractProduct from an event publisher and a license checker. getInstance
 * looks up the ProductAccessor OSGi component on every call instead of caching it, and returns
 * that accessor's product as it stands at that moment.
 */
package com.garbelia.fae;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.component.ComponentAccessor;

import fr.garbelia.jira.apm.api.product.Product;
import fr.garbelia.jira.apm.client.product.AbstractProduct;

public class ProductImpl extends AbstractProduct {

	private static Product instance;

	private final LicenseCheckerImpl licenseChecker ;

	public ProductImpl(
                   EventPublisher _eventPublisher,
                   LicenseCheckerImpl _licenseChecker) {
    	
    	super(_eventPublisher);
    	
     	this.licenseChecker = _licenseChecker;
        
	}
	   
	public static Product getInstance()
	{
	         ProductAccessor productAccessor = ComponentAccessor
	                         .getOSGiComponentInstanceOfType(ProductAccessor.class);

	         return productAccessor.getProduct();
	}

}
