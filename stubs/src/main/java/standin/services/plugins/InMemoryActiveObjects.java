/*
 * Stand-in ActiveObjects service: entities are dynamic proxies over rows of an in-memory table per entity interface
 * (see EntityTable for column names). Starts empty; nothing is read from the data file. Tables are created by
 * migrate (the host passes each plug-in's <ao> entities) or on first use.
 */
package standin.services.plugins;

import com.atlassian.activeobjects.external.ActiveObjects;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.java.ao.DBParam;
import net.java.ao.Query;
import net.java.ao.RawEntity;

public final class InMemoryActiveObjects implements ActiveObjects {
    private final Map<Class<?>, EntityTable> tables = new LinkedHashMap<>();

    @Override
    @SafeVarargs
    public final synchronized void migrate(Class<? extends RawEntity<?>>... entityTypes) {
        for (Class<?> type : entityTypes) {
            table(type);
        }
    }

    /** The entity types that have a table. */
    public synchronized List<Class<?>> getEntityTypes() {
        return new ArrayList<>(tables.keySet());
    }

    /** Empties every table (for tests); entity types stay registered. */
    public synchronized void clearRows() {
        for (EntityTable table : tables.values()) {
            table.rows.clear();
            table.nextId = 1;
        }
    }

    @Override
    public synchronized <T extends RawEntity<K>, K> T create(Class<T> type, DBParam... params) {
        EntityTable table = table(type);
        Map<String, Object> row = new LinkedHashMap<>();
        for (String column : table.columnTypes.keySet()) {
            row.put(column, null);
        }
        if (params != null) {
            for (DBParam param : params) {
                String column = table.column(param.getField());
                row.put(column, table.toColumnValue(column, param.getValue()));
            }
        }
        if (row.get(table.keyColumn) == null && table.autoIncrement) {
            row.put(table.keyColumn, table.toColumnValue(table.keyColumn, table.nextId));
        }
        Object key = row.get(table.keyColumn);
        if (key == null) {
            throw new IllegalArgumentException("No value for the primary key " + table.keyColumn + " of " + table.name);
        }
        if (table.rows.containsKey(key)) {
            throw new IllegalArgumentException("Duplicate key " + key + " in table " + table.name);
        }
        checkNotNull(table, row);
        if (key instanceof Number) {
            table.nextId = Math.max(table.nextId, ((Number) key).longValue() + 1);
        }
        table.rows.put(key, row);
        return type.cast(proxy(table, row));
    }

    @Override
    public synchronized <T extends RawEntity<K>, K> T get(Class<T> type, K key) {
        return type.cast(getEntity(type, key));
    }

    @Override
    public <T extends RawEntity<K>, K> T[] find(Class<T> type) {
        return find(type, Query.select());
    }

    @Override
    public synchronized <T extends RawEntity<K>, K> T[] find(Class<T> type, Query query) {
        EntityTable table = table(type);
        List<Map<String, Object>> rows = select(table, query);
        @SuppressWarnings("unchecked")
        T[] result = (T[]) Array.newInstance(type, rows.size());
        for (int i = 0; i < result.length; i++) {
            result[i] = type.cast(proxy(table, rows.get(i)));
        }
        return result;
    }

    @Override
    public <K> int count(Class<? extends RawEntity<K>> type) {
        return count(type, Query.select());
    }

    @Override
    public synchronized <K> int count(Class<? extends RawEntity<K>> type, Query query) {
        return select(table(type), query).size();
    }

    @Override
    public synchronized void delete(RawEntity<?>... entities) {
        if (entities == null) {
            return;
        }
        for (RawEntity<?> entity : entities) {
            if (entity != null) {
                EntityHandler handler = handlerOf(entity);
                handler.table.rows.remove(handler.key());
            }
        }
    }

    // ---- used by the entity proxies

    synchronized Object getEntity(Class<?> type, Object key) {
        EntityTable table = table(type);
        Map<String, Object> row = table.rows.get(table.toColumnValue(table.keyColumn, key));
        return row == null ? null : proxy(table, row);
    }

    synchronized void save(EntityHandler handler) {
        EntityTable table = handler.table;
        if (handler.pending.isEmpty()) {
            return;
        }
        Object oldKey = handler.key();
        if (handler.pending.containsKey(table.keyColumn)
                && !String.valueOf(handler.pending.get(table.keyColumn)).equals(String.valueOf(oldKey))) {
            throw new IllegalStateException("Stand-in ActiveObjects: the primary key of " + table.name + " cannot change");
        }
        Map<String, Object> merged = new LinkedHashMap<>(handler.row);
        merged.putAll(handler.pending);
        checkNotNull(table, merged);
        handler.row.putAll(handler.pending);
        handler.pending.clear();
    }

    synchronized Object oneToMany(EntityHandler parent, Method method, String reverse) {
        Class<?> childType = method.getReturnType().getComponentType();
        if (childType == null || !RawEntity.class.isAssignableFrom(childType)) {
            throw new UnsupportedOperationException("Stand-in ActiveObjects: @OneToMany needs an entity array: " + method);
        }
        EntityTable child = table(childType);
        String column = null;
        for (Method m : childType.getMethods()) {
            boolean named = !reverse.isEmpty() && m.getName().equals(reverse);
            boolean pointsBack = reverse.isEmpty() && EntityTable.isGetter(m)
                    && m.getReturnType().isAssignableFrom(parent.table.type);
            if ((named || pointsBack) && child.columnByMethod.containsKey(m.getName())) {
                column = child.columnByMethod.get(m.getName());
                break;
            }
        }
        if (column == null) {
            throw new IllegalArgumentException("Stand-in ActiveObjects: no reverse getter '" + reverse + "' in " + childType);
        }
        Object key = parent.key();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> row : child.rows.values()) {
            Object value = row.get(column);
            if (value != null && key != null && QueryEvaluator.compare(value, key) == 0) {
                found.add(proxy(child, row));
            }
        }
        Object array = Array.newInstance(childType, found.size());
        for (int i = 0; i < found.size(); i++) {
            Array.set(array, i, found.get(i));
        }
        return array;
    }

    static Object keyOf(RawEntity<?> entity) {
        return handlerOf(entity).key();
    }

    // ---- internals

    private synchronized EntityTable table(Class<?> type) {
        return tables.computeIfAbsent(type, EntityTable::new);
    }

    private Object proxy(EntityTable table, Map<String, Object> row) {
        return Proxy.newProxyInstance(table.type.getClassLoader(), new Class<?>[] {table.type},
                new EntityHandler(this, table, row));
    }

    private static EntityHandler handlerOf(RawEntity<?> entity) {
        if (Proxy.isProxyClass(entity.getClass())) {
            InvocationHandler handler = Proxy.getInvocationHandler(entity);
            if (handler instanceof EntityHandler) {
                return (EntityHandler) handler;
            }
        }
        throw new IllegalArgumentException("Not an entity of the stand-in ActiveObjects: " + entity);
    }

    private static void checkNotNull(EntityTable table, Map<String, Object> row) {
        for (String column : table.notNull) {
            if (row.get(column) == null) {
                throw new IllegalArgumentException("Column " + column + " of " + table.name + " cannot be null");
            }
        }
    }

    /**
     * Only the where clause, order, offset and limit of the Query are applied. ActiveObjects
     * builds the Query's field list, joins, distinct and group by into the SQL it runs, but this
     * stub ignores them.
     */
    private static List<Map<String, Object>> select(EntityTable table, Query query) {
        List<QueryEvaluator.Condition> conditions =
                QueryEvaluator.parseWhere(table, query.getWhereClause(), query.getWhereParams());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table.rows.values()) {
            boolean all = true;
            for (QueryEvaluator.Condition c : conditions) {
                if (!c.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                rows.add(row);
            }
        }
        Comparator<Map<String, Object>> order = QueryEvaluator.parseOrder(table, query.getOrderClause());
        if (order != null) {
            rows.sort(order);
        }
        int from = Math.min(Math.max(query.getOffset(), 0), rows.size());
        int to = query.getLimit() < 0 ? rows.size() : Math.min(rows.size(), from + query.getLimit());
        return new ArrayList<>(rows.subList(from, to));
    }
}
