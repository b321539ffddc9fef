/*
 * Stand-in ActiveObjects storage: one in-memory table per entity interface. Columns come from the interface's
 * getters and setters, named as ActiveObjects names them: the bean property in upper snake case (getCollectorId ->
 * COLLECTOR_ID), "_ID" appended when the value is another entity (stored as that entity's key), the
 * @PrimaryKey value for the key getter. Rows are maps from column name to value, kept in insertion order.
 */
package standin.services.plugins;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.java.ao.OneToMany;
import net.java.ao.RawEntity;
import net.java.ao.schema.AutoIncrement;
import net.java.ao.schema.NotNull;
import net.java.ao.schema.PrimaryKey;

final class EntityTable {
    final Class<?> type;
    final String name;
    final Map<String, Class<?>> columnTypes = new LinkedHashMap<>();
    final Map<String, Class<?>> entityColumns = new LinkedHashMap<>();
    final Set<String> notNull = new LinkedHashSet<>();
    final Map<String, String> columnByMethod = new LinkedHashMap<>();
    final Map<Object, Map<String, Object>> rows = new LinkedHashMap<>();
    String keyColumn = "ID";
    boolean autoIncrement = true;
    long nextId = 1;

    EntityTable(Class<?> type) {
        if (!type.isInterface() || !RawEntity.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException(type + " is not an entity interface");
        }
        this.type = type;
        // The name appears only in error messages. Atlassian's ActiveObjects names the real table
        // with a per-plug-in AO_ prefix, which this stub never builds.
        this.name = upperSnake(type.getSimpleName());
        columnTypes.put(keyColumn, Long.class);
        for (Method m : type.getMethods()) {
            if (m.getDeclaringClass() == RawEntity.class || Modifier.isStatic(m.getModifiers())
                    || m.isDefault() || m.isAnnotationPresent(OneToMany.class)) {
                continue;
            }
            Class<?> valueType;
            if (isGetter(m)) {
                valueType = m.getReturnType();
            } else if (isSetter(m)) {
                valueType = m.getParameterTypes()[0];
            } else {
                continue;
            }
            String column = columnOf(m, valueType);
            columnByMethod.put(m.getName(), column);
            if (RawEntity.class.isAssignableFrom(valueType)) {
                entityColumns.put(column, valueType);
                columnTypes.put(column, Long.class);
            } else {
                columnTypes.put(column, wrap(valueType));
            }
            PrimaryKey key = m.getAnnotation(PrimaryKey.class);
            if (key != null) {
                if (!"ID".equals(column)) {
                    columnTypes.remove(keyColumn);
                }
                keyColumn = column;
                autoIncrement = m.isAnnotationPresent(AutoIncrement.class);
            }
            if (m.isAnnotationPresent(NotNull.class)) {
                notNull.add(column);
            }
        }
    }

    static boolean isGetter(Method m) {
        String n = m.getName();
        return m.getParameterCount() == 0 && m.getReturnType() != void.class
                && ((n.startsWith("get") && n.length() > 3) || (n.startsWith("is") && n.length() > 2));
    }

    static boolean isSetter(Method m) {
        String n = m.getName();
        return m.getParameterCount() == 1 && n.startsWith("set") && n.length() > 3;
    }

    static String columnOf(Method m, Class<?> valueType) {
        PrimaryKey key = m.getAnnotation(PrimaryKey.class);
        if (key != null && !key.value().isEmpty()) {
            return key.value();
        }
        String n = m.getName();
        String property = n.startsWith("is") ? n.substring(2) : n.substring(3);
        String column = upperSnake(property);
        return RawEntity.class.isAssignableFrom(valueType) ? column + "_ID" : column;
    }

    /** collectorId -> COLLECTOR_ID, URLValue -> URL_VALUE. */
    static String upperSnake(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (i > 0 && Character.isUpperCase(c)) {
                char p = s.charAt(i - 1);
                boolean nextLower = i + 1 < s.length() && Character.isLowerCase(s.charAt(i + 1));
                if (Character.isLowerCase(p) || Character.isDigit(p) || (Character.isUpperCase(p) && nextLower)) {
                    b.append('_');
                }
            }
            b.append(Character.toUpperCase(c));
        }
        return b.toString();
    }

    /** The column's exact name, matched without regard to case; refuses unknown columns as a database would. */
    String column(String name) {
        String trimmed = name.trim();
        if (trimmed.length() > 1 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            trimmed = trimmed.substring(1, trimmed.length() - 1);
        }
        for (String c : columnTypes.keySet()) {
            if (c.equalsIgnoreCase(trimmed)) {
                return c;
            }
        }
        throw new IllegalArgumentException("No column " + name + " in table " + this.name + " (columns: "
                + columnTypes.keySet() + ")");
    }

    /** The value as the column stores it: entities as their key, numbers in the column's number type. */
    Object toColumnValue(String column, Object value) {
        if (value instanceof RawEntity) {
            value = InMemoryActiveObjects.keyOf((RawEntity<?>) value);
        }
        return convert(value, columnTypes.get(column));
    }

    static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) {
            return c;
        }
        if (c == long.class) {
            return Long.class;
        }
        if (c == int.class) {
            return Integer.class;
        }
        if (c == boolean.class) {
            return Boolean.class;
        }
        if (c == double.class) {
            return Double.class;
        }
        if (c == float.class) {
            return Float.class;
        }
        if (c == short.class) {
            return Short.class;
        }
        if (c == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object value, Class<?> target) {
        if (value == null || target == null) {
            return value;
        }
        target = wrap(target);
        if (target.isInstance(value)) {
            return value;
        }
        if (Number.class.isAssignableFrom(target)) {
            BigDecimal n = value instanceof Number ? new BigDecimal(value.toString())
                    : new BigDecimal(value.toString().trim());
            if (target == Long.class) {
                return n.longValue();
            }
            if (target == Integer.class) {
                return n.intValue();
            }
            if (target == Double.class) {
                return n.doubleValue();
            }
            if (target == Float.class) {
                return n.floatValue();
            }
            if (target == Short.class) {
                return n.shortValue();
            }
            if (target == Byte.class) {
                return n.byteValue();
            }
            return n;
        }
        if (target == Boolean.class) {
            return Boolean.valueOf(value.toString().trim());
        }
        if (target == String.class) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (target.isEnum()) {
            return Enum.valueOf((Class<Enum>) target, value.toString());
        }
        if (target == Date.class && value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        throw new IllegalArgumentException("Cannot store " + value.getClass().getName() + " in a "
                + target.getName() + " column");
    }
}
