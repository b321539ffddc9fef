/* Stand-in for the Jira API type com.atlassian.jira.auditing.RecordRequest: only the members the plug-ins use. */
package com.atlassian.jira.auditing;

/** What an audit record will hold: category, summary, the object it is about and a description. */
public class RecordRequest {
    private final AuditingCategory category;
    private final String summary;
    private AssociatedItem objectItem;
    private String description;

    public RecordRequest(AuditingCategory category, String summary) {
        this.category = category;
        this.summary = summary;
    }

    public RecordRequest forObject(AssociatedItem.Type type, String name, Long id) {
        final String objectId = id == null ? null : id.toString();
        this.objectItem = new AssociatedItem() {
            public String getObjectName() {
                return name;
            }

            public String getObjectId() {
                return objectId;
            }

            public Type getObjectType() {
                return type;
            }

            @Override
            public String toString() {
                return type + " " + name + " (" + objectId + ")";
            }
        };
        return this;
    }

    public RecordRequest forObject(AssociatedItem item) {
        this.objectItem = item;
        return this;
    }

    public RecordRequest withDescription(String description) {
        this.description = description;
        return this;
    }

    public AuditingCategory getCategory() {
        return category;
    }

    public String getSummary() {
        return summary;
    }

    public AssociatedItem getObjectItem() {
        return objectItem;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "[" + category + "] " + summary + (objectItem == null ? "" : " on " + objectItem)
                + (description == null ? "" : ": " + description);
    }
}
