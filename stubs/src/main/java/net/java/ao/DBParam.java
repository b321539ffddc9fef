/* Stand-in for the ActiveObjects type net.java.ao.DBParam: a column name and the value to store in it on create. */
package net.java.ao;

public class DBParam {
    private final String field;
    private final Object value;

    public DBParam(String field, Object value) {
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return field + "=" + value;
    }
}
