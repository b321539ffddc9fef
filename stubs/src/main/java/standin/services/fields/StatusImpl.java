/* Stand-in Jira service: a status read from the data file. */
package standin.services.fields;

import com.atlassian.jira.issue.status.Status;

final class StatusImpl extends NamedItem<String> implements Status {
    StatusImpl(String id, String name, String description) {
        super(id, name, description);
    }
}
