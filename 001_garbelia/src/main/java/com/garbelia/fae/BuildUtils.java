/*
 * Holds fixed build constants and exposes them as a version string, a build date and a one-line
 * build summary. The date is parsed from its text form once, cached in a static field, and handed
 * out as a copy on each call.
 */
package com.garbelia.fae;

import fr.garbelia.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public final class BuildUtils {

    /**
     * Internal logger.
     */
    private static final Logger log = Logger.getLogger(BuildUtils.class);

    private static final Collection UNAVAILABLE_LOCALES = Collections.EMPTY_LIST;

    private static final String UNPARSED_DATE = "20260904-19:06:11";

    private static final String VERSION = "100000.1.45";

    private static final String USER_NAME = "builder";

    private static final String OS_NAME = "Windows 11";

    private static final String OS_ARCH = "amd64";

    /** Parsed date of this build. */
    private static Date parsedDate = null;

    public static String getVersion() {
        return VERSION;
    }

    public static Date getCurrentBuildDate() {
        if (BuildUtils.parsedDate == null) {
            try {
                // Locale.US keeps parsing independent of the server's default locale; the pattern
                // must match the layout of UNPARSED_DATE exactly.
                BuildUtils.parsedDate = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.US).parse(UNPARSED_DATE);
            } catch (final ParseException e) {
                log.fatal("Cannot Parse date: " + UNPARSED_DATE + ".  Returning null for date");
            }
        }
        // A new Date is returned each time so callers cannot alter the cached instance through the
        // mutable Date API.
        return new Date(BuildUtils.parsedDate.getTime());
    }

    /**
     * return a String with build information.
     */
    public static String getBuildInformation() {
        final StringBuffer sb = new StringBuffer();
        sb.append(" Minyaa Suite, Version: ");
        sb.append(BuildUtils.getVersion());
        sb.append(", built the ");
        sb.append(BuildUtils.getCurrentBuildDate());
        sb.append(", by ");
        sb.append(USER_NAME);
        sb.append(", on ");
        sb.append(OS_NAME);
        sb.append("-");
        sb.append(OS_ARCH);
        return sb.toString();
    }
}
