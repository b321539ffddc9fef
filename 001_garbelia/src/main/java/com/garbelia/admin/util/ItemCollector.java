/*
 * A mutable holder with a public index, a count, a predicate and a consumer, so lambdas and
 * anonymous classes can update shared counters without assigning captured locals, which Java
 * requires to be effectively final.
 */
package com.garbelia.admin.util;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * This class serves has a support for Functional Handling of Anonymous Class through Atomic Values
 *
 * @param <T> Searched item type 
 * @param <U> Update Collection item type 
 */
public class ItemCollector<T,U> {

	public int itemIndex=0;
	public int itemCount=0;
	public Predicate<T> predicate;
	public Consumer<U> consumer;
}
