/* Stand-in Jira service: OfBizDelegator over in-memory rows (no job reads it: it starts empty). */
package standin.services.users;

import com.atlassian.jira.ofbiz.OfBizDelegator;
import org.ofbiz.core.entity.GenericValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OfBizDelegatorImpl implements OfBizDelegator {
    /**
     * Rows live only in this map and get no id; Jira's delegator writes to the database and gives
     * each new row a sequence id.
     */
    private final Map<String, List<GenericValue>> rows = new HashMap<>();

    public synchronized List<GenericValue> findAll(String entityName) {
        return new ArrayList<>(rows.getOrDefault(entityName, new ArrayList<>()));
    }

    public synchronized List<GenericValue> findByAnd(String entityName, Map<String, ?> fields) {
        List<GenericValue> found = new ArrayList<>();
        for (GenericValue row : rows.getOrDefault(entityName, new ArrayList<>())) {
            boolean matches = true;
            for (Map.Entry<String, ?> field : fields.entrySet()) {
                matches &= Objects.equals(row.get(field.getKey()), field.getValue());
            }
            if (matches) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized GenericValue createValue(String entityName, Map<String, Object> fields) {
        GenericValue row = new GenericValue(entityName, fields);
        rows.computeIfAbsent(entityName, name -> new ArrayList<>()).add(row);
        return row;
    }
}
