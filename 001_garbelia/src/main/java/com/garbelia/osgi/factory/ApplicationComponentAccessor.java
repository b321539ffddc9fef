/*
 * Looks up a plugin's Spring application context through the OSGi container and fetches beans from
 * it. It searches the bundle whose symbolic name equals the plugin key for a service whose Spring
 * service-name property also equals that key. The result is null when the container, bundle or
 * service is absent.
 */
package com.garbelia.osgi.factory;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.plugin.osgi.container.OsgiContainerManager;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.springframework.context.ApplicationContext;

public class ApplicationComponentAccessor {
	
	public static <T> T getComponentOfPlugin(String _pluginKey, Class<T> _clazz) throws InvalidSyntaxException {		
		// The cast assumes the matched service is an `ApplicationContext`; any other type throws
		// `ClassCastException`.
		ApplicationContext appCtx = (ApplicationContext) getApplicationContext(_pluginKey);
		if (appCtx != null) {
			// Spring's `getBean(Class)` throws, rather than returning null, when no unique bean of
			// this type exists.
			return appCtx.getBean(_clazz);
		}
		return null;
	}

	public static Object getApplicationContext(String _pluginKey) throws InvalidSyntaxException {		
		OsgiContainerManager osgi = (OsgiContainerManager) ComponentAccessor.getComponentOfType(OsgiContainerManager.class);
		if (osgi == null) {
			System.out.println("OSGI Not Found");
			return null;
		}
		
		Bundle[] bundles = osgi.getBundles();
		for (int i = 0 ; i < bundles.length ; i++) {
			Bundle bundle = bundles[i];
			if (_pluginKey.equals(bundle.getSymbolicName())) {
				
				BundleContext bctx = bundle.getBundleContext();						

				// Null class and filter list every registered service; the call returns null when
				// there are none.
				ServiceReference[] refs = bctx.getAllServiceReferences(null, null);
		        if (refs != null) {
		        	for (int j = 0 ; j < refs.length ; j++) {
		        		Object prop = refs[j].getProperty("org.springframework.context.service.name");
						if (_pluginKey.equals(prop)) {
							return bctx.getService(refs[j]);
						}
					}
		        }
			}
		}
		return null;
    }
}
