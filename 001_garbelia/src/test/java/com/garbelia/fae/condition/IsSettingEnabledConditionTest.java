/*
 * Checks that the web resources of the two filter collector modules appear in a page's
 * required-resources list only under their conditions. The plain module follows the
 * fae.BurgerMenu.enabled option. The licensed one also needs a licence, which is not set here.
 */
package com.garbelia.fae.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

import standin.host.Registry;

/** manage-filterCollectors (IsSettingEnabledCondition), manage-collectorCriterias (IsLicensedSettingEnabledCondition). */
public class IsSettingEnabledConditionTest extends StandInJiraTest {

    private static final String MANAGE = FAE_KEY + ":manage-filterCollectors";
    private static final String CRITERIA = FAE_KEY + ":manage-collectorCriterias";

    /**
     * Cuts the body from the required-resources list to the first "</ul>". The page must contain
     * the list with no "</ul>" before it, or substring throws.
     */
    private static String resources(String page) throws Exception {
        String body = get(ADMIN + page, "admin").body;
        return body.substring(body.indexOf("<ul id=\"required-resources\">"), body.indexOf("</ul>"));
    }

    @Test
    public void resourcesAreListedOnlyWhileTheirSettingIsOn() throws Exception {
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        // The resource is absent while the option is at its default.
        assertFalse(resources("ManageFilterCollectors!default.jspa").contains(MANAGE));
        properties.setOption("fae.BurgerMenu.enabled", true);
        try {
            String manage = resources("ManageFilterCollectors!default.jspa");
            assertTrue(manage.contains("<li>" + MANAGE));
            assertTrue(manage.contains("src=\"/download/resources/" + MANAGE + "/manage-filterCollectors.js\""));
            // the licensed condition hides its resource without a licence, whatever the setting
            assertFalse(resources("ConfigureFilterCollector!default.jspa").contains(CRITERIA));
            properties.setOption("fae.BurgerMenu.enabled", false);
            assertFalse(resources("ManageFilterCollectors!default.jspa").contains(MANAGE));
        } finally {
            // Reset in the finally, so the option stays off for other tests even if an assertion
            // fails.
            properties.setOption("fae.BurgerMenu.enabled", false);
        }
        // The licensed resource is still absent once the option is back off.
        assertEquals(-1, resources("ConfigureFilterCollector!default.jspa").indexOf(CRITERIA));
    }
}
