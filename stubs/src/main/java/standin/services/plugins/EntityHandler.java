/*
 * Stand-in ActiveObjects entity: the invocation handler behind each entity proxy. Getters read the row (or a value
 * set since the last save), setters keep the value until save(), @OneToMany getters scan the child table.
 */
package standin.services.plugins;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import net.java.ao.OneToMany;
import net.java.ao.RawEntity;

final class EntityHandler implements InvocationHandler {
    final InMemoryActiveObjects ao;
    final EntityTable table;
    final Map<String, Object> row;
    final Map<String, Object> pending = new LinkedHashMap<>();

    EntityHandler(InMemoryActiveObjects ao, EntityTable table, Map<String, Object> row) {
        this.ao = ao;
        this.table = table;
        this.row = row;
    }

    Object key() {
        return row.get(table.keyColumn);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            switch (name) {
                case "equals":
                    return isSameRow(args[0]);
                case "hashCode":
                    return table.type.hashCode() * 31 + String.valueOf(key()).hashCode();
                default:
                    return table.type.getSimpleName() + row;
            }
        }
        if ("save".equals(name) && method.getParameterCount() == 0) {
            ao.save(this);
            return null;
        }
        OneToMany oneToMany = method.getAnnotation(OneToMany.class);
        if (oneToMany != null) {
            // Only reverse is read from the annotation here. ActiveObjects also applies the
            // annotation's where filter to the child rows, but this stub ignores that filter.
            return ao.oneToMany(this, method, oneToMany.reverse());
        }
        String column = table.columnByMethod.get(name);
        if (column == null) {
            // Methods declared by RawEntity other than save, such as getEntityManager or
            // getEntityType, have no column here and throw in this stub, while ActiveObjects
            // answers them.
            throw new UnsupportedOperationException("Stand-in ActiveObjects: " + method + " is no getter or setter");
        }
        if (method.getParameterCount() == 1) {
            synchronized (ao) {
                pending.put(column, table.toColumnValue(column, args[0]));
            }
            return null;
        }
        Object value;
        synchronized (ao) {
            value = pending.containsKey(column) ? pending.get(column) : row.get(column);
        }
        Class<?> returnType = method.getReturnType();
        if (RawEntity.class.isAssignableFrom(returnType)) {
            return value == null ? null : ao.getEntity(returnType, value);
        }
        if (value == null && returnType.isPrimitive()) {
            return defaultOf(returnType);
        }
        return EntityTable.convert(value, returnType);
    }

    private boolean isSameRow(Object other) {
        if (other == null || !Proxy.isProxyClass(other.getClass())) {
            return false;
        }
        InvocationHandler h = Proxy.getInvocationHandler(other);
        return h instanceof EntityHandler && ((EntityHandler) h).table == table
                && String.valueOf(((EntityHandler) h).key()).equals(String.valueOf(key()));
    }

    private static Object defaultOf(Class<?> primitive) {
        if (primitive == boolean.class) {
            return false;
        }
        if (primitive == char.class) {
            return '\0';
        }
        return EntityTable.convert(0, primitive);
    }
}
