/* Stand-in for the OfBiz type org.ofbiz.core.entity.GenericValue: only the members the plug-ins use. */
package org.ofbiz.core.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** One entity row: its entity name and its field values. */
public class GenericValue {
    private final String entityName;
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public GenericValue(String entityName) {
        this.entityName = entityName;
    }

    public GenericValue(String entityName, Map<String, ?> fields) {
        this.entityName = entityName;
        if (fields != null) {
            this.fields.putAll(fields);
        }
    }

    /**
     * Here get and set accept any field name, and an unknown one reads as null; OfBiz throws
     * IllegalArgumentException for a name its entity model lacks.
     */
    public Object get(String name) {
        return fields.get(name);
    }

    public String getString(String name) {
        Object value = fields.get(name);
        return value == null ? null : value.toString();
    }

    public void set(String name, Object value) {
        fields.put(name, value);
    }

    public void setString(String name, String value) {
        fields.put(name, value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GenericValue && ((GenericValue) o).entityName.equals(entityName)
                && ((GenericValue) o).fields.equals(fields);
    }

    @Override
    public int hashCode() {
        return entityName.hashCode() * 31 + fields.hashCode();
    }

    @Override
    public String toString() {
        return "[GenericValue:" + entityName + "]" + fields;
    }
}
