/* Stand-in Jira service: I18nHelper of one locale, reading the plug-ins' i18n resources. */
package standin.services.users;

import com.atlassian.jira.util.I18nHelper;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

public class I18nHelperImpl implements I18nHelper {
    private final Locale locale;

    public I18nHelperImpl(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /** The text of the key, unformatted; the key itself when no resource holds it. */
    public String getText(String key) {
        // Only the plug-ins' resources are searched, so a key from Jira's own language pack comes
        // back unchanged, unlike in Jira.
        String text = I18nResources.find(key, locale);
        return text == null ? key : text;
    }

    public String getText(String key, Object... args) {
        Object[] values = args;
        if (values != null && values.length == 1) {
            if (values[0] instanceof Object[]) {
                values = (Object[]) values[0];
            } else if (values[0] instanceof List) {
                values = ((List<?>) values[0]).toArray();
            }
        }
        if (values == null || values.length == 0) {
            return getText(key);
        }
        String text = I18nResources.find(key, locale);
        if (text == null) {
            return key;
        }
        return new MessageFormat(text, locale).format(values);
    }

    @Override
    public String toString() {
        return "I18nHelper(" + locale + ")";
    }
}
