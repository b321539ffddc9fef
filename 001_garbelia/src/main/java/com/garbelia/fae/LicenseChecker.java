/*
 * Turns the plugin's UPM license, held as an Option that is empty when none is installed, into a
 * true/false verdict and logs it. The constructor subscribes this object to license events and
 * registers it in the license manager directory. After that, each check, change or removal event
 * runs the same validity check. The verbose flags only affect logging, never the verdict.
 */
package com.garbelia.fae;

import com.garbelia.license.directory.LicenseManagerDirectory;
import com.atlassian.event.api.EventListener;
import com.atlassian.plugin.PluginController;
import com.atlassian.upm.api.license.PluginLicenseEventRegistry;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.license.event.PluginLicenseChangeEvent;
import com.atlassian.upm.api.license.event.PluginLicenseCheckEvent;
import com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent;
import com.atlassian.upm.api.util.Option;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseChecker implements com.garbelia.license.LicenseChecker
{
       

	private static final Logger log = LoggerFactory.getLogger(LicenseChecker.class);

    private final PluginController pluginController;
    private final PluginLicenseManager pluginLicenseManager;
    private final String pluginKey;

    public LicenseChecker(PluginController pluginController, PluginLicenseManager pluginLicenseManager,
    		              PluginLicenseEventRegistry pluginLicenseEventRegistry, LicenseManagerDirectory _licenseManagerDirectory)
    {
        this.pluginController = pluginController;
        this.pluginLicenseManager = pluginLicenseManager;
        this.pluginKey = pluginLicenseManager.getPluginKey();
        // Both registrations pass this, so the object is reachable by event dispatch and through
        // the directory before the constructor returns.
        pluginLicenseEventRegistry.register(this);
        //Register this checker with the license manager directory
        _licenseManagerDirectory.register( this );

    }

    @EventListener
    public void handleEvent(PluginLicenseCheckEvent event)
    {
    	System.out.println("HANDING CHECK EVENT: " + event);
        checkLicense(event.getLicense());
    }

    @EventListener
    public void handleEvent(PluginLicenseChangeEvent event)
    {
    	System.out.println("HANDING CHANGE EVENT: " + event);
        // A change carries a definite license, so it is wrapped as a present Option; removal
        // passes an empty one, which is judged invalid.
        checkLicense(Option.some(event.getLicense()));
    }

    @EventListener
    public void handleEvent(PluginLicenseRemovedEvent event)
    {
    	System.out.println("HANDING REMOVE EVENT: " + event);
        checkLicense(Option.none(PluginLicense.class));
    }
    
    private final void checkLicense(final Option<PluginLicense> maybeLicense)
    {
    	checkLicense(maybeLicense, true);
    }
    
    private final void checkLicense(final Option<PluginLicense> maybeLicense, final boolean _verbose)
    {
        // The verdict is computed, and logs its own message, even when _verbose is false, because
        // it is the left operand; only this extra line depends on the flag.
        if (!isValidLicense(maybeLicense) && _verbose)
        {
            //the license is not valid
            log.info("Disabling plugin '" + pluginKey + "'");
        }
    }

    private final boolean isValidLicense(final Option<PluginLicense> maybeLicense)
    {
    	return isValidLicense(maybeLicense, true);
    }

    private final boolean isValidLicense(final Option<PluginLicense> maybeLicense, final boolean _verbose)
    {

        // Option iterates over zero or one element, so this loop either returns on its first pass
        // or is skipped when no license is installed.
        for (PluginLicense license : maybeLicense)
        {
            if (!license.isValid())
            {
            	if( _verbose)
            	{
            		log.info("Invalid license for plugin \"" + pluginKey + "\" (" + license.getError().getOrElse((LicenseError)null) + ")");
            	}
                return false;
            }
            else {
            	if( _verbose)
            	{
            		log.info("Validated license for plugin '" + pluginKey + "'");
            	}
                return true;
            }
           
        }
         
    	if( _verbose)
    	{
    		log.info("No license yet required for plugin '" + pluginKey + "'");
    	}
        // Reached only for an empty Option: a missing license is reported as not valid.
        return false;
    }

	@Override
	public boolean validateLicense()
	{
		return validateLicense(true);
	}

	@Override
	public boolean validateLicense(final boolean _verbose)
	{

        Option<PluginLicense> license = pluginLicenseManager.getLicense();
	        
        // checkLicense always logs, whatever _verbose says. With no license it logs the no-license
        // and disabling lines before the quiet check below returns false.
        checkLicense(license);
	    return isValidLicense(license, _verbose);

	}

	@Override
	public boolean isLicenseSetup() 
	{
        Option<PluginLicense> license = pluginLicenseManager.getLicense();
        // Only presence is tested, so an installed but invalid license still returns true.
        return license.isDefined();
	}

	@Override
	public String getPluginKey() {
		return pluginKey;
	}

	public PluginLicense getPluginLicense()
	{
		Option<PluginLicense> mayBeLicense =pluginLicenseManager.getLicense();
        PluginLicense pluginLicense = mayBeLicense.get();
		return pluginLicense;
	}

	
}
