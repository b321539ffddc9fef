package com.garbelia.jira.plugin.settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Holds fixed build metadata as constants and exposes it as a version string, a parsed build date
 * and a one-line summary.
 */
final public class BuildUtils
{
    private static final Logger log = Logger.getLogger(BuildUtils.class);
    private static final Collection UNAVAILABLE_LOCALES = Collections.EMPTY_LIST;

    private static final String UNPARSED_DATE = "20260904-11:43:59";
    private static final String VERSION = "70100.1.29";
    private static final String USER_NAME = "jdoe";
    private static final String OS_NAME = "Windows 10";
    private static final String OS_ARCH = "amd64";

    // Used to store the parsed date.  This makes parsing only occur once.
    private static Date parsedDate = null;

    public static String getVersion()
    {
        return VERSION;
    }

    /**
     * This method parses the build date string.
     *
     * @return A Date object representing the date of the build.
     */
    public static Date getCurrentBuildDate() {
        // Parsing happens lazily on first call and the result is cached in a static field, so
        // later calls reuse it.
        if (parsedDate == null) {
            try {
                // The pattern must match UNPARSED_DATE exactly, e.g. "20260904-11:43:59" reads as
                // yyyyMMdd-HH:mm:ss; Locale.US keeps parsing independent of the server locale.
                parsedDate = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.US).parse(UNPARSED_DATE);
            } catch (ParseException e) {
                log.fatal("Cannot Parse date: " + UNPARSED_DATE + ".  Returning null for date");
            }
        }

        // A new Date is returned so callers cannot mutate the cached instance.
        return new Date(parsedDate.getTime());
    }

    /**
     * Builds a single-line summary from the version, build date, user and OS constants.
     */
    public static String getBuildInformation() {
        StringBuffer sb = new StringBuffer();

        sb.append(" Minyaa Suite, Version: ");
        sb.append(getVersion());
        sb.append(", built the ");
        sb.append(getCurrentBuildDate());
        sb.append(", by ");
        sb.append(USER_NAME);
        sb.append(", on ");
        sb.append(OS_NAME);
        sb.append("-");
        sb.append(OS_ARCH);

        return sb.toString();
    }
}
