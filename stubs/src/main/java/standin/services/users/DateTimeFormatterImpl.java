/* Stand-in Jira service: DateTimeFormatter with Jira's look-and-feel date patterns. */
package standin.services.users;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.datetime.DateTimeFormatter;
import com.atlassian.jira.datetime.DateTimeStyle;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import standin.host.Registry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The pattern of a style is the application property Jira keeps it under (string, else shipped
 * default), else Jira's usual default: COMPLETE and RELATIVE "jira.lf.date.complete"
 * (dd/MMM/yy h:mm a), DATE "jira.lf.date.dmy" (dd/MMM/yy), TIME "jira.lf.date.time" (h:mm a),
 * DATE_PICKER "jira.date.picker.java.format" (d/MMM/yy), DATE_TIME_PICKER
 * "jira.date.time.picker.java.format" (dd/MMM/yy h:mm a); the ISO and RSS styles are fixed.
 */
public class DateTimeFormatterImpl implements DateTimeFormatter {
    private final ApplicationProperties properties;
    private final DateTimeStyle style;
    private final Locale locale;
    private final TimeZone zone;

    public DateTimeFormatterImpl(ApplicationProperties properties, DateTimeStyle style, Locale locale, TimeZone zone) {
        this.properties = properties;
        this.style = style;
        this.locale = locale;
        this.zone = zone;
    }

    /** Null for a null date. */
    public String format(Date date) {
        if (date == null) {
            return null;
        }
        Locale formatLocale = style == DateTimeStyle.RSS_RFC822_DATE_TIME ? Locale.US : locale;
        SimpleDateFormat format = new SimpleDateFormat(pattern(), formatLocale);
        format.setTimeZone(zone);
        return format.format(date);
    }

    private String pattern() {
        switch (style) {
            case DATE:
                return property("jira.lf.date.dmy", "dd/MMM/yy");
            case TIME:
                return property("jira.lf.date.time", "h:mm a");
            case DATE_PICKER:
                return property("jira.date.picker.java.format", "d/MMM/yy");
            case DATE_TIME_PICKER:
                return property("jira.date.time.picker.java.format", "dd/MMM/yy h:mm a");
            case ISO_8601_DATE:
                return "yyyy-MM-dd";
            case ISO_8601_DATE_TIME:
                return "yyyy-MM-dd'T'HH:mm:ssZ";
            case RSS_RFC822_DATE_TIME:
                return "EEE, d MMM yyyy HH:mm:ss Z";
            case COMPLETE:
            // RELATIVE uses the complete pattern here, so recent dates never read "Today" or
            // "Yesterday" as they do in Jira's relative style.
            case RELATIVE:
            default:
                return property("jira.lf.date.complete", "dd/MMM/yy h:mm a");
        }
    }

    private String property(String key, String fallback) {
        String value = properties == null ? null : properties.getDefaultBackedString(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public DateTimeFormatter withStyle(DateTimeStyle newStyle) {
        return new DateTimeFormatterImpl(properties, newStyle, locale, zone);
    }

    public DateTimeFormatter withLocale(Locale newLocale) {
        return new DateTimeFormatterImpl(properties, style, newLocale, zone);
    }

    public DateTimeFormatter withZone(TimeZone newZone) {
        return new DateTimeFormatterImpl(properties, style, locale, newZone);
    }

    /**
     * Only the locale follows the user here and the zone stays unchanged, unlike Jira's forUser,
     * which also applies the user's time zone.
     */
    public DateTimeFormatter forUser(ApplicationUser user) {
        UserManagerImpl users = Registry.get(UserManagerImpl.class);
        StandinUser known = users == null ? null : users.find(user);
        return withLocale(known == null ? UserManagerImpl.DEFAULT_LOCALE : known.getLocale());
    }

    /**
     * As with forUser, only the locale changes. Jira also switches to the logged-in user's time
     * zone.
     */
    public DateTimeFormatter forLoggedInUser() {
        JiraAuthenticationContext context = Registry.get(JiraAuthenticationContext.class);
        return withLocale(context == null ? UserManagerImpl.DEFAULT_LOCALE : context.getLocale());
    }

    public DateTimeStyle getStyle() {
        return style;
    }

    public Locale getLocale() {
        return locale;
    }

    public TimeZone getZone() {
        return zone;
    }
}
