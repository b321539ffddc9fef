/* Stand-in Jira service: ReindexMessageManager holding the last "re-index needed" message in memory. */
package standin.services.fields;

import com.atlassian.jira.config.ReindexMessageManager;
import com.atlassian.jira.user.ApplicationUser;

public class ReindexMessageManagerImpl implements ReindexMessageManager {
    private String message;

    @Override
    public synchronized void pushMessage(ApplicationUser user, String i18nTask) {
        // Jira persists and translates the notice; this keeps a raw string.
        message = (user == null ? "anonymous" : user.getName()) + ": " + i18nTask;
    }

    @Override
    public synchronized String getMessage(ApplicationUser user) {
        return message;
    }

    @Override
    public synchronized void clear() {
        message = null;
    }
}
