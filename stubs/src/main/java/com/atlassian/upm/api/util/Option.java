/* Stand-in for the UPM API type com.atlassian.upm.api.util.Option: an optional value that iterates zero or one times. */
package com.atlassian.upm.api.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class Option<A> implements Iterable<A> {
    private static final Option<Object> NONE = new Option<>(null);

    private final A value;

    private Option(A value) {
        this.value = value;
    }

    public static <A> Option<A> some(A value) {
        return new Option<>(Objects.requireNonNull(value, "some(null)"));
    }

    @SuppressWarnings("unchecked")
    public static <A> Option<A> none() {
        return (Option<A>) NONE;
    }

    public static <A> Option<A> none(Class<A> type) {
        return none();
    }

    public static <A> Option<A> option(A value) {
        return value == null ? none() : some(value);
    }

    public boolean isDefined() {
        return value != null;
    }

    public A get() {
        if (value == null) {
            throw new NoSuchElementException("Option is empty");
        }
        return value;
    }

    public A getOrElse(A other) {
        return value != null ? value : other;
    }

    @Override
    public Iterator<A> iterator() {
        return value == null ? Collections.<A>emptyIterator() : Collections.singleton(value).iterator();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Option && Objects.equals(value, ((Option<?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value == null ? "none()" : "some(" + value + ")";
    }
}
