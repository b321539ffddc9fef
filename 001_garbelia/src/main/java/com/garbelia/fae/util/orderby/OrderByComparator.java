/*
 * Builds a Comparator for beans of type T from an OrderBy. Each clause name is matched, ignoring
 * case, to a JavaBeans read method of the class. That method is wrapped in a null-tolerant
 * comparator on the property value, reversed for Desc, and appended to a ChainedComparator.
 * Clauses whose name matches no readable, comparable property are skipped.
 */
package com.garbelia.fae.util.orderby;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class OrderByComparator<T> {
	final Class<T> typeParameterClass;

	public OrderByComparator(Class<T> _typeParameterClass) {
		this.typeParameterClass = _typeParameterClass;
	}

	/**
	 * Tries each comparator in list order and returns the first nonzero result, so later clauses
	 * only break ties. With an empty list, every pair compares equal.
	 */
	public class ChainedComparator<T> implements Comparator<T> {
		List<Comparator<T>> comparatorList = new ArrayList<Comparator<T>>();

		@Override
		public int compare(T p1, T p2) {
			for (Comparator<T> comparator : comparatorList) {
				int result = 0;
				if ((result = comparator.compare(p1, p2)) != 0) {
					return result;
				}
			}
			return 0;
		}
	}

	private <V>Comparator<T> getComparableComparator(Method _getterMethod, Class<V> _class) {
		Comparator<T> comparator = new Comparator<T>() {
			@Override
			public int compare(T o1, T o2) {
				// Null beans sort after non-null ones, and null property values do the same below;
				// e.g. comparing null with a bean gives 1. For Desc clauses, reversed() flips this
				// so nulls come first.
				if( o1 == null && o2 == null ) {
					return 0;
				} else if (o1 == null) {
					return 1;
				} else if (o2 == null) {
					return -1;
				}
				Comparable<V> v1 = null;
				Comparable<V> v2 = null;
				try {
					v1 = (Comparable<V>) _getterMethod.invoke(o1);
					v2 = (Comparable<V>) _getterMethod.invoke(o2);
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					e.printStackTrace();
				}
				return v1==null && v2==null ? 0 : v1==null ? 1 : v2==null ? -1 : v1.compareTo((V) v2);
			}
		};
		return comparator;
	}

	/**
	 * Returns null when the getter's return type is not assignable to Comparable; primitive return
	 * types such as int are compared through their boxed values.
	 */
	Comparator<T> getComparator(Method _getterMethod) {
		Comparator<T> comparator = null;
		Class<?> returnType = _getterMethod.getReturnType();

		if (Comparable.class.isAssignableFrom(returnType) || returnType.isPrimitive()) {
			comparator = getComparableComparator(_getterMethod, returnType);
		}
		return comparator;
	}

	public Comparator<T> getComparator(OrderBy _orderBy) {
		ChainedComparator<T> chainedComparator = new ChainedComparator<T>();
		Comparator<T> comparator = null;

		for (OrderBy.OrderClause orderClause : _orderBy.getOrderClauses()) {
			try {
				Method getterMethod = getGetterMethod(typeParameterClass, orderClause.getName());
				if (getterMethod == null) {
					continue;
				}
				comparator = getComparator(getterMethod);
				// A property that cannot be compared is skipped like an unknown name.
				if (comparator == null) {
					continue;
				}

				if (orderClause.getDirection().equals(OrderBy.Direction.Asc)) {
					chainedComparator.comparatorList.add(comparator);
				} else {
					chainedComparator.comparatorList.add(comparator.reversed());
				}

			} catch (IntrospectionException e) {
				e.printStackTrace();
			}
		}

		return chainedComparator;
	}

	// Finds the bean read method whose property name matches, ignoring case
	private Method getGetterMethod(Class clazz, String name) throws IntrospectionException {
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(clazz);
			PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();

			for (PropertyDescriptor pd : propertyDescriptors) {
				// The first matching descriptor wins. A write-only property yields a null read
				// method, which getComparator(OrderBy) treats like an unknown name and skips.
				if (pd.getName().equalsIgnoreCase(name))
					return pd.getReadMethod();
			}

		} catch (IntrospectionException e) {
			throw e;
		}
		return null;
	}
}
