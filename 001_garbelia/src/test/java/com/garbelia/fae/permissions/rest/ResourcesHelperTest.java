/*
 * Checks that REST resources refuse users without the needed rights with 401 and a message naming
 * the user and the missing role. fred is refused on both the admin and the sysadmin paths, and
 * jadmin only on the sysadmin one.
 */
package com.garbelia.fae.permissions.rest;

import static org.junit.Assert.assertEquals;

import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

public class ResourcesHelperTest extends StandInJiraTest {

    private static void refused(String path, String user, String message) throws Exception {
        Reply reply = get(REST + path, user);
        // The path and user go into the failure message so that a failing case can be identified.
        assertEquals(path + " " + user, 401, reply.status);
        assertEquals(message, reply.json().get("errorMessages").get(0).asText());
    }

    @Test
    public void anonymousNonAdminAndNonSysadminGet401() throws Exception {
        String adminPath = "fields/relevantFieldScreenSchemes?fieldScreenId=1";
        String sysadminPath = "filesystem?rootPath=%2Ftmp";
        refused(adminPath, "fred", "User fred (Fred) is not a Jira administrator.");
        refused(sysadminPath, "fred", "User fred (Fred) is not a Jira system administrator.");
        refused(sysadminPath, "jadmin", "User jadmin (Jira Admin) is not a Jira system administrator.");
        assertEquals(200, get(REST + adminPath, "jadmin").status);
        // A POST to an admin resource is refused in the same way.
        assertEquals(401, post(REST + "fields/hide", "fred", "{\"fieldLayoutId\":10000,\"fieldIds\":[\"priority\"]}").status);
    }
}
