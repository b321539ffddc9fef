/* Stand-in Jira service: one field's state (hidden, required, renderer, description) in a field configuration. */
package standin.services.fields;

import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.layout.field.FieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;

final class FieldLayoutItemImpl implements FieldLayoutItem {
    private final OrderableField field;
    private final boolean hidden;
    private final boolean required;
    private final String rendererType;
    private final String description;
    private final FieldLayout layout;

    FieldLayoutItemImpl(OrderableField field, boolean hidden, boolean required, String rendererType, String description,
            FieldLayout layout) {
        this.field = field;
        this.hidden = hidden;
        this.required = required;
        this.rendererType = rendererType;
        this.description = description;
        this.layout = layout;
    }

    FieldLayoutItemImpl with(boolean newHidden, boolean newRequired, String newRenderer, String newDescription) {
        return new FieldLayoutItemImpl(field, newHidden, newRequired, newRenderer, newDescription, layout);
    }

    @Override
    public OrderableField getOrderableField() {
        return field;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    @Override
    public String getRendererType() {
        return rendererType;
    }

    @Override
    public String getFieldDescription() {
        return description;
    }

    @Override
    public FieldLayout getFieldLayout() {
        return layout;
    }

    @Override
    public String toString() {
        return "FieldLayoutItem[" + field.getId() + (hidden ? ", hidden" : "") + (required ? ", required" : "") + "]";
    }
}
