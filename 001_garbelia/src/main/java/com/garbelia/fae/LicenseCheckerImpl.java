/*
 * Listens for plugin license events and checks the current license, logging whether it is valid,
 * invalid or missing. The constructor registers the instance with the license event registry so
 * the check, change and removal handlers fire. Each handler turns its event into an optional
 * license and passes it to the same private checks. The public methods read the license from the
 * manager on every call, so their results follow the current license with nothing cached.
 */
package com.garbelia.fae;

import com.garbelia.osgi.factory.ApplicationComponentAccessor;
import com.atlassian.event.api.EventListener;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.plugin.PluginController;
import com.atlassian.upm.api.license.PluginLicenseEventRegistry;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.license.event.PluginLicenseChangeEvent;
import com.atlassian.upm.api.license.event.PluginLicenseCheckEvent;
import com.atlassian.upm.api.license.event.PluginLicenseRemovedEvent;
import com.atlassian.upm.api.util.Option;

import fr.garbelia.jira.apm.api.checker.LicenseChecker;
import fr.garbelia.jira.apm.client.directory.LicenseManagerDirectory;

import org.osgi.framework.InvalidSyntaxException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseCheckerImpl implements LicenseChecker {

    private static final Logger log = LoggerFactory.getLogger(LicenseChecker.class);

    private final PluginController pluginController;

    private final PluginLicenseManager pluginLicenseManager;

    private final LicenseManagerDirectory licenseManagerDirectory;

    private final String pluginKey;

    public LicenseCheckerImpl(PluginController _pluginController,
                              PluginLicenseManager _pluginLicenseManager,
                              PluginLicenseEventRegistry _pluginLicenseEventRegistry) {
        this.pluginController = _pluginController;
        this.pluginLicenseManager = _pluginLicenseManager;
        this.pluginKey = _pluginLicenseManager.getPluginKey();
        this.licenseManagerDirectory = ComponentAccessor.getOSGiComponentInstanceOfType(LicenseManagerDirectory.class);
        // This registration is what routes PluginLicenseCheckEvent, PluginLicenseChangeEvent and
        // PluginLicenseRemovedEvent to the handlers below.
        _pluginLicenseEventRegistry.register(this);

        LicenseManagerDirectory licenseManagerDirectoryV2 = getLicenseManagerDirectoryV2();
        if (licenseManagerDirectoryV2 != null)
            licenseManagerDirectoryV2.register(this);

    }

    private LicenseManagerDirectory getLicenseManagerDirectoryV2() {

        LicenseManagerDirectory licenseManagerDirectory = null;

        try {
            ApplicationComponentAccessor.getComponentOfPlugin("fr.garbelia.jira.jira-plugin-apm-client", LicenseManagerDirectory.class);
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
        }
        return licenseManagerDirectory;
    }

    @EventListener
    public void handleEvent(PluginLicenseCheckEvent event) {
        System.out.println("HANDING CHECK EVENT: " + event);
        checkLicense(event.getLicense());
    }

    @EventListener
    public void handleEvent(PluginLicenseChangeEvent event) {
        System.out.println("HANDING CHANGE EVENT: " + event);

        // The change event carries a license directly, so it is wrapped in Option.some to reuse
        // the optional-based checks.
        checkLicense(Option.some(event.getLicense()));
    }

    @EventListener
    public void handleEvent(PluginLicenseRemovedEvent event) {
        System.out.println("HANDING REMOVE EVENT: " + event);

        // Removal is treated as no license at all, so the check logs the missing-license message
        // and then the disabling message.
        checkLicense(Option.none(PluginLicense.class));
    }

    private final void checkLicense(Option<PluginLicense> maybeLicense) {
        checkLicense(maybeLicense, true);
    }

    private final void checkLicense(Option<PluginLicense> maybeLicense, boolean _verbose) {
        // When the license is invalid and verbose is on, this only logs the disabling message; no
        // other action is taken here.
        if (!isValidLicense(maybeLicense) && _verbose) {
            log.info("Disabling plugin '" + pluginKey + "'");
        }
    }

    private final boolean isValidLicense(Option<PluginLicense> maybeLicense) {
        return isValidLicense(maybeLicense, true);
    }

    private final boolean isValidLicense(Option<PluginLicense> maybeLicense, boolean _verbose) {
        // The Option is iterated as a collection of zero or one element. A present license returns
        // from inside the loop on its first pass, so reaching the code after the loop means no
        // license was present.
        for (PluginLicense license : maybeLicense) {
            if (!license.isValid()) {
                if (_verbose) {
                    log.info("Invalid license for plugin \"" + pluginKey + "\" ("
                            + license.getError().getOrElse((LicenseError) null) + ")");
                }
                return false;
            }
            else {
                if (_verbose) {
                    log.info("Validated license for plugin '" + pluginKey + "'");
                }
                return true;
            }
        }

        if (_verbose) {
            log.info("No license available for plugin '" + pluginKey + "'");
        }
        return false;
    }

    public boolean validateLicense() {
    		return validateLicense(true);
    }
    
    public boolean validateLicense(boolean _verbose) {

        Option<PluginLicense> license = pluginLicenseManager.getLicense();
        // With verbose on, the license is evaluated twice here, so the validity message is logged
        // by both calls.
        checkLicense(license, _verbose);
        return isValidLicense(license, _verbose);

    }

    public boolean isLicenseSetup() {
        Option<PluginLicense> license = pluginLicenseManager.getLicense();
        // True whenever any license is present, even one that isValidLicense would reject.
        return license.isDefined();
    }

    public String getPluginKey() {
        return this.pluginKey;
    }

    public PluginLicense getPluginLicense() {
        Option<PluginLicense> mayBeLicense = pluginLicenseManager.getLicense();
        // Unlike the other accessors this does not check isDefined first, so it relies on a
        // license being present.
        PluginLicense pluginLicense = mayBeLicense.get();
        return pluginLicense;
    }

    public final boolean isValidEvaluationLicense() {
        boolean isValidEvaluationLicense = false;
        Option<PluginLicense> license = pluginLicenseManager.getLicense();
        if (license.isDefined()) {
            PluginLicense pluginLicense = license.get();
            // The result is true only when a license exists, is valid and is an evaluation
            // license; every other case keeps the false default.
            if (pluginLicense.isValid())
                isValidEvaluationLicense = pluginLicense.isEvaluation();
        }
        return isValidEvaluationLicense;
    }

    public String getLicenseDetails() {

        Option<PluginLicense> license = pluginLicenseManager.getLicense();
        String licenseDetails;
        if (license.isDefined()) {
            licenseDetails = license.get().getDescription();
        }
        else {
            // Without a license, the plugin key is returned in place of a description.
            licenseDetails = pluginLicenseManager.getPluginKey();

        }

        return licenseDetails;
    }

}
