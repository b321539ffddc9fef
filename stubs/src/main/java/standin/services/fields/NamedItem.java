/* Stand-in Jira service: the id, name and description that statuses, issue types and project roles read from the data file share. */
package standin.services.fields;

abstract class NamedItem<I> {
    private final I id;
    private final String name;
    private final String description;

    NamedItem(I id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public I getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + ", " + name + "]";
    }
}
