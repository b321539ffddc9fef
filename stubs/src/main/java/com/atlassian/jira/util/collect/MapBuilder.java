/* Stand-in for the Jira API type com.atlassian.jira.util.collect.MapBuilder: only the members the plug-ins use. */
package com.atlassian.jira.util.collect;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a map entry by entry, keeping insertion order. */
public class MapBuilder<K, V> {
    private final Map<K, V> map = new LinkedHashMap<>();

    public static <K, V> MapBuilder<K, V> newBuilder() {
        return new MapBuilder<>();
    }

    public static <K, V> MapBuilder<K, V> newBuilder(K key, V value) {
        return new MapBuilder<K, V>().add(key, value);
    }

    public MapBuilder<K, V> add(K key, V value) {
        map.put(key, value);
        return this;
    }

    public MapBuilder<K, V> addAll(Map<? extends K, ? extends V> entries) {
        map.putAll(entries);
        return this;
    }

    /** A new modifiable map, in insertion order. */
    public Map<K, V> toMutableMap() {
        return new LinkedHashMap<>(map);
    }
}
