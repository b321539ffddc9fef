/* Stand-in Jira service: DateTimeFormatterFactory for the logged-in user. */
package standin.services.users;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.datetime.DateTimeFormatter;
import com.atlassian.jira.datetime.DateTimeFormatterFactory;
import com.atlassian.jira.datetime.DateTimeStyle;

import java.util.TimeZone;

/** Formatters start in the RELATIVE style, the logged-in user's locale and the zone "jira.default.timezone" (else the JVM's). */
public class DateTimeFormatterFactoryImpl implements DateTimeFormatterFactory {
    private final ApplicationProperties properties;

    public DateTimeFormatterFactoryImpl(ApplicationProperties properties) {
        this.properties = properties;
    }

    public DateTimeFormatter formatter() {
        String zoneId = properties.getDefaultBackedString("jira.default.timezone");
        TimeZone zone = zoneId == null || zoneId.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(zoneId);
        return new DateTimeFormatterImpl(properties, DateTimeStyle.RELATIVE, UserManagerImpl.DEFAULT_LOCALE, zone)
                .forLoggedInUser();
    }
}
