/*
 * Drives the edit form of one settings section. A GET with !default shows the stored values; a
 * POST validates every submitted field, then either stores all and redirects to the browse page or
 * stores nothing and shows the form again with its errors. The tests also cover mandatory blanks,
 * the settings hash after a LESS setting is saved, refusal for other users and an unknown section
 * id.
 */
package com.garbelia.jira.plugin.settings.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.garbelia.jira.plugin.settings.directory.SettingsProviderDirectory;
import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

import standin.host.Registry;

public class EditSetOfSettingsTest extends StandInJiraTest {
    private static final String EDIT = ADMIN + "EditSetOfSettings.jspa";
    /**
     * Same section key as FAE_SECTION in DefaultSettingsProviderDirectoryTest.
     */
    private static final String FAE = "ComGarbeliaJiraJira-plugin-garbelia-field-admin-enhancedSettings";

    /** The form shows the stored values, HTML-encoded; good input is stored and the browser is sent to the browse page. */
    @Test
    public void formShowsCurrentValuesAndGoodInputIsStored() throws Exception {
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        properties.setOption("setting.sample.boolean", false);
        // Two stored values in turn show the form reads the current value on each request.
        for (String stored : new String[] {"7", "8"}) {
            properties.setString("setting.sample.integer", stored);
            Reply form = get(ADMIN + "EditSetOfSettings!default.jspa?selectedSettingsProviderId=OtherSettingsSettings", "admin");
            assertEquals(200, form.status);
            assertTrue(form.body.contains("<h1>Edit settings: Other settings</h1>"));
            // The input id replaces dots with underscores: setting.sample.integer becomes
            // setting_sample_integer.
            assertTrue(form.body.contains("name=\"setting.sample.integer\" id=\"setting_sample_integer\" value=\"" + stored + "\""));
            // The stored false selects the false option.
            assertTrue(form.body.contains("<option value=\"false\" selected>"));
        }
        properties.setString("setting.sample.string", "Say \"hi\" & <b>bye</b>");
        assertTrue(get(ADMIN + "EditSetOfSettings!default.jspa?selectedSettingsProviderId=SampleSettingsSettings", "admin").body
                .contains("value=\"Say &quot;hi&quot; &amp; &lt;b&gt;bye&lt;/b&gt;\""));

        // Any atl_token value is accepted here, and the redirect carries an atl_token parameter.
        Reply saved = post(EDIT, "admin", "selectedSettingsProviderId=OtherSettingsSettings&atl_token=x"
                + "&setting.sample.integer=12&setting.sample.boolean=true");
        assertEquals(302, saved.status);
        assertTrue(saved.header("Location"), saved.header("Location").contains("/secure/admin/BrowseSetOfSettings!default.jspa?atl_token="));
        assertEquals("12", properties.getString("setting.sample.integer"));
        assertTrue(properties.getOption("setting.sample.boolean"));
    }

    /** Validate-then-save: any error sends the form back with it and stores nothing; mandatory blanks are checked. */
    @Test
    public void badInputComesBackWithItsErrorAndNothingIsStored() throws Exception {
        ApplicationProperties properties = Registry.get(ApplicationProperties.class);
        properties.setString("setting.sample.string", "before");
        properties.setString("setting.sample.color", "#010203");
        // %23GG0000 decodes to #GG0000: the string is valid, the colour is not.
        Reply bad = post(EDIT, "admin", "selectedSettingsProviderId=SampleSettingsSettings&setting.sample.string=after"
                + "&setting.sample.color=%23GG0000");
        assertEquals(200, bad.status);
        assertTrue(bad.body.contains("<span class=\"error\" id=\"error-setting_sample_color\">Color value must start with #."));
        // The rejected value is shown back as submitted, not the stored #010203.
        assertTrue("the submitted value is shown again", bad.body.contains("id=\"setting_sample_color\" value=\"#GG0000\""));
        assertFalse(bad.body.contains("error-setting_sample_string"));
        // The valid string is not stored either, because one error stops the whole save.
        assertEquals("before", properties.getString("setting.sample.string"));
        assertEquals("#010203", properties.getString("setting.sample.color"));

        // fae.BurgerMenu.enabled has no mandatory attribute: a blank value is validated (and refused);
        // the optional page size and colour may be blank
        properties.setOption("fae.BurgerMenu.enabled", true);
        // Page size and font colour are optional and sent blank.
        String fae = "selectedSettingsProviderId=" + FAE + "&fae.ViewWorkflowExtended.page.size=&fae.adminMenuSection.fontColor=";
        // A blank burger value still goes through the Boolean validator and is refused.
        Reply blank = post(EDIT, "admin", fae + "&fae.BurgerMenu.enabled=");
        assertEquals(200, blank.status);
        assertTrue(blank.body.contains("id=\"error-fae_BurgerMenu_enabled\">Passed field is not a Boolean"));
        assertFalse(blank.body.contains("error-fae_ViewWorkflowExtended_page_size"));
        assertFalse(blank.body.contains("error-fae_adminMenuSection_fontColor"));
        // The refused post leaves the stored true in place.
        assertTrue(properties.getOption("fae.BurgerMenu.enabled"));
        String hash = Registry.get(SettingsProviderDirectory.class).getSettingsHash();
        // A valid post with a new bg colour saves and redirects; as bg has a less key, the hash
        // changes.
        assertEquals(302, post(EDIT, "admin", fae + "&fae.BurgerMenu.enabled=false&fae.adminMenuSection.bg.color=%23999999").status);
        assertFalse(properties.getOption("fae.BurgerMenu.enabled"));
        assertFalse("saving a LESS setting updates the settings hash", hash.equals(Registry.get(SettingsProviderDirectory.class).getSettingsHash()));
        // An optional blank is stored as the empty string, not removed.
        assertEquals("", properties.getString("fae.ViewWorkflowExtended.page.size"));

        // jadmin and anonymous posts are both redirected to login, and the string keeps before.
        for (String user : new String[] {"jadmin", null}) {
            Reply refused = post(EDIT, user, "selectedSettingsProviderId=SampleSettingsSettings&setting.sample.string=intruder");
            assertEquals(302, refused.status);
            assertTrue(refused.header("Location").contains("/login.jsp?os_destination="));
        }
        assertEquals("before", properties.getString("setting.sample.string"));

        // An unknown section id gives an error paragraph and no form.
        Reply unknown = get(ADMIN + "EditSetOfSettings!default.jspa?selectedSettingsProviderId=Nope", "admin");
        assertTrue(unknown.body.contains("<p class=\"error\">Unknown settings section: Nope</p>"));
        assertFalse(unknown.body.contains("<form"));
    }
}
