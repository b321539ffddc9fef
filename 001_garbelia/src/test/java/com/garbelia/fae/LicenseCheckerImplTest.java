/*
 * Captures what LicenseCheckerImpl logs while a paid licence is set and removed, and while a
 * licence check event carrying no licence is published. It also checks that the licence state
 * reaches both validateLicense and the pagination enabled flag. logOf swaps System.err for a
 * buffer around each action, because the log is written there.
 */
package com.garbelia.fae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.license.event.PluginLicenseCheckEvent;
import com.atlassian.upm.api.util.Option;
import com.garbelia.test.StandInJiraTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import standin.host.Registry;

/** The checker only logs (slf4j-simple, on System.err); the licence it reads reaches the pagination flag. */
public class LicenseCheckerImplTest extends StandInJiraTest {

    /**
     * System.err is restored in the finally even if the action throws. The buffer's PrintStream
     * flushes automatically, so every line is in out before it is read.
     */
    private static String logOf(ThrowingRunnable run) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(out, true, "UTF-8"));
        try {
            run.run();
        } finally {
            System.setErr(err);
        }
        return out.toString("UTF-8");
    }

    /**
     * Lets the lambdas passed to logOf throw checked exceptions.
     */
    interface ThrowingRunnable {
        void run() throws Exception;
    }

    private static boolean enabled() throws Exception {
        return get(REST + "workflows/paginationInfos/worflows", "admin").json().get("enabled").asBoolean();
    }

    @Test
    public void licenceEventsAreCheckedAndLogged() throws Exception {
        String plugin = "plugin '" + FAE_KEY + "'";
        // The licence is removed in the finally, so a failed assertion never leaves it set for
        // other tests.
        try {
            assertTrue(logOf(() -> paidLicence(true)).contains("Validated license for " + plugin));
            assertTrue(enabled());
            assertTrue(Registry.get(LicenseCheckerImpl.class).validateLicense());
        } finally {
            String removed = logOf(() -> paidLicence(false));
            assertTrue(removed.contains("No license available for " + plugin));
            assertTrue(removed.contains("Disabling " + plugin));
        }
        assertFalse(enabled());
        assertFalse(Registry.get(LicenseCheckerImpl.class).validateLicense());
        String checked = logOf(() -> Registry.get(EventPublisher.class)
                .publish(new PluginLicenseCheckEvent(FAE_KEY, Option.none(PluginLicense.class))));
        // Splitting with limit -1 keeps trailing empty pieces, so the occurrence count is pieces
        // minus one: one message gives two pieces, hence 1. The whole log serves as the failure
        // message.
        assertEquals(checked, 1, checked.split("No license available for " + plugin, -1).length - 1);
    }
}
