/* Stand-in Jira service: a custom field read from the data file's "customFields". */
package standin.services.fields;

import com.atlassian.jira.issue.fields.CustomField;

final class CustomFieldImpl implements CustomField {
    static final String PREFIX = "customfield_";

    private final String id;
    private final String name;
    private final String description;
    private final String typeKey;
    private final boolean managed;
    private final boolean locked;

    CustomFieldImpl(String id, String name, String description, String typeKey, boolean managed, boolean locked) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.typeKey = typeKey;
        this.managed = managed;
        this.locked = locked;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Long getIdAsLong() {
        return Long.valueOf(id.substring(PREFIX.length()));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNameKey() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getCustomFieldTypeKey() {
        return typeKey;
    }

    boolean isManaged() {
        return managed;
    }

    boolean isLocked() {
        return locked;
    }

    @Override
    public String toString() {
        return "CustomField[" + id + ", " + name + "]";
    }
}
