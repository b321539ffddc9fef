/* Stand-in Jira service: a system field read from the data file's "systemFields". */
package standin.services.fields;

import com.atlassian.jira.issue.fields.OrderableField;

final class SystemField implements OrderableField {
    private final String id;
    private final String name;
    private final boolean orderable;
    private final boolean hideable;
    private final boolean required;
    private final String renderer;

    SystemField(String id, String name, boolean orderable, boolean hideable, boolean required, String renderer) {
        this.id = id;
        this.name = name;
        this.orderable = orderable;
        this.hideable = hideable;
        this.required = required;
        this.renderer = renderer;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNameKey() {
        return "issue.field." + id.toLowerCase();
    }

    boolean isOrderable() {
        return orderable;
    }

    /** Fields every configuration shows (summary, issue type, project) cannot be hidden. */
    boolean isHideable() {
        return orderable && hideable;
    }

    /** Required in a fresh configuration (always, for fields that cannot be hidden). */
    boolean isRequired() {
        return required;
    }

    String getRenderer() {
        return renderer;
    }

    @Override
    public String toString() {
        return "Field[" + id + "]";
    }
}
