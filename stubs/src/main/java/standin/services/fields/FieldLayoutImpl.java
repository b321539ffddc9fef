/* Stand-in Jira service: an editable copy of a field configuration; FieldLayoutManagerImpl stores it back. */
package standin.services.fields;

import com.atlassian.jira.issue.fields.OrderableField;
import com.atlassian.jira.issue.fields.layout.field.EditableFieldLayout;
import com.atlassian.jira.issue.fields.layout.field.FieldLayoutItem;

import java.util.ArrayList;
import java.util.List;

final class FieldLayoutImpl implements EditableFieldLayout {
    private final Long id;
    private final boolean isDefault;
    private final FieldManagerImpl fieldManager;
    private final List<FieldLayoutItemImpl> items = new ArrayList<>();
    private String name;
    private String description;

    FieldLayoutImpl(Long id, String name, String description, boolean isDefault, FieldManagerImpl fieldManager) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.isDefault = isDefault;
        this.fieldManager = fieldManager;
    }

    void addItem(OrderableField field, boolean hidden, boolean required, String renderer, String fieldDescription) {
        items.add(new FieldLayoutItemImpl(field, hidden, required, renderer, fieldDescription, this));
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    /** A snapshot: hiding or showing while iterating it is safe. */
    @Override
    public synchronized List<FieldLayoutItem> getFieldLayoutItems() {
        return new ArrayList<>(items);
    }

    @Override
    public synchronized List<FieldLayoutItem> getVisibleLayoutItems() {
        List<FieldLayoutItem> visible = new ArrayList<>();
        for (FieldLayoutItem item : items) {
            if (!item.isHidden()) {
                visible.add(item);
            }
        }
        return visible;
    }

    @Override
    public synchronized FieldLayoutItem getFieldLayoutItem(String fieldId) {
        int index = indexOf(fieldId);
        return index < 0 ? null : items.get(index);
    }

    @Override
    public FieldLayoutItem getFieldLayoutItem(OrderableField field) {
        return getFieldLayoutItem(field.getId());
    }

    @Override
    public boolean isFieldHidden(String fieldId) {
        FieldLayoutItem item = getFieldLayoutItem(fieldId);
        return item != null && item.isHidden();
    }

    /** Hiding a field also makes it optional. */
    @Override
    public synchronized void hide(FieldLayoutItem item) {
        FieldLayoutItemImpl current = find(item);
        if (!fieldManager.isHideableField(current.getOrderableField().getId())) {
            throw new IllegalArgumentException("Cannot hide the field '" + current.getOrderableField().getId() + "'.");
        }
        replace(current.with(true, false, current.getRendererType(), current.getFieldDescription()));
    }

    @Override
    public synchronized void show(FieldLayoutItem item) {
        FieldLayoutItemImpl current = find(item);
        replace(current.with(false, current.isRequired(), current.getRendererType(), current.getFieldDescription()));
    }

    @Override
    public synchronized void makeRequired(FieldLayoutItem item) {
        FieldLayoutItemImpl current = find(item);
        if (current.isHidden()) {
            throw new IllegalArgumentException("Cannot require the hidden field '" + current.getOrderableField().getId() + "'.");
        }
        replace(current.with(false, true, current.getRendererType(), current.getFieldDescription()));
    }

    @Override
    public synchronized void makeOptional(FieldLayoutItem item) {
        FieldLayoutItemImpl current = find(item);
        if (!fieldManager.isHideableField(current.getOrderableField().getId())) {
            throw new IllegalArgumentException("The field '" + current.getOrderableField().getId() + "' is always required.");
        }
        replace(current.with(current.isHidden(), false, current.getRendererType(), current.getFieldDescription()));
    }

    @Override
    public synchronized void setRendererType(FieldLayoutItem item, String rendererType) {
        FieldLayoutItemImpl current = find(item);
        replace(current.with(current.isHidden(), current.isRequired(), rendererType, current.getFieldDescription()));
    }

    @Override
    public synchronized void setDescription(FieldLayoutItem item, String fieldDescription) {
        FieldLayoutItemImpl current = find(item);
        replace(current.with(current.isHidden(), current.isRequired(), current.getRendererType(), fieldDescription));
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    private int indexOf(String fieldId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getOrderableField().getId().equals(fieldId)) {
                return i;
            }
        }
        return -1;
    }

    /** This layout's item for the same field as the given one (which may come from another copy). */
    private FieldLayoutItemImpl find(FieldLayoutItem item) {
        int index = item == null ? -1 : indexOf(item.getOrderableField().getId());
        if (index < 0) {
            throw new IllegalArgumentException("The field configuration '" + name + "' has no item " + item + ".");
        }
        return items.get(index);
    }

    private void replace(FieldLayoutItemImpl item) {
        items.set(indexOf(item.getOrderableField().getId()), item);
    }

    @Override
    public String toString() {
        return "FieldLayout[" + id + ", " + name + "]";
    }
}
