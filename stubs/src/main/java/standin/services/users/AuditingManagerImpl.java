/* Stand-in Jira service: in-memory audit log. */
package standin.services.users;

import com.atlassian.jira.auditing.AuditingManager;
import com.atlassian.jira.auditing.RecordRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/** Keeps every stored record, in order, and logs it. */
public class AuditingManagerImpl implements AuditingManager {
    private static final Logger LOG = LoggerFactory.getLogger(AuditingManagerImpl.class);

    private final List<RecordRequest> records = new ArrayList<>();

    public synchronized void store(RecordRequest request) {
        records.add(request);
        LOG.info("Audit record: {}", request);
    }

    /** A copy of the records stored so far. */
    public synchronized List<RecordRequest> getRecords() {
        return new ArrayList<>(records);
    }

    public synchronized void clear() {
        records.clear();
    }
}
