/* Stand-in for the Jira API type com.atlassian.jira.util.json.JSONObject: only the members the plug-ins use. */
package com.atlassian.jira.util.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object: names mapped to strings, numbers, booleans, null, maps, collections, arrays or
 * other JSONObjects. toString() writes it as compact JSON.
 */
public class JSONObject {
    /** The JSON null value. */
    public static final Object NULL = new Object() {
        @Override
        public String toString() {
            return "null";
        }
    };

    private final Map<String, Object> map = new LinkedHashMap<>();

    public JSONObject() {
    }

    public JSONObject(Map<String, ?> values) {
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                if (entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /** Parses JSON text holding an object. */
    @SuppressWarnings("unchecked")
    public JSONObject(String source) throws JSONException {
        try {
            // Nested objects and arrays come back as the plain maps and lists Jackson builds,
            // where the library's parser gives JSONObject and JSONArray values. Jackson also
            // rejects the unquoted names and single-quoted strings the library's tokenizer
            // accepts.
            map.putAll(new ObjectMapper().readValue(source, LinkedHashMap.class));
        } catch (Exception e) {
            throw new JSONException(e);
        }
    }

    /** Sets the value of a name; a null value removes the name. */
    public JSONObject put(String key, Object value) throws JSONException {
        if (key == null) {
            throw new JSONException("Null key.");
        }
        if (value == null) {
            map.remove(key);
        } else {
            checkNumber(value);
            map.put(key, value);
        }
        return this;
    }

    public JSONObject put(String key, boolean value) throws JSONException {
        return put(key, Boolean.valueOf(value));
    }

    public JSONObject put(String key, long value) throws JSONException {
        return put(key, Long.valueOf(value));
    }

    public JSONObject put(String key, double value) throws JSONException {
        return put(key, Double.valueOf(value));
    }

    public Object get(String key) throws JSONException {
        Object value = map.get(key);
        if (value == null) {
            throw new JSONException("JSONObject[" + quote(key) + "] not found.");
        }
        return value;
    }

    public Object opt(String key) {
        return key == null ? null : map.get(key);
    }

    public String getString(String key) throws JSONException {
        return get(key).toString();
    }

    public boolean has(String key) {
        return map.containsKey(key);
    }

    public boolean isNull(String key) {
        return NULL.equals(opt(key)) || opt(key) == null;
    }

    public Object remove(String key) {
        return map.remove(key);
    }

    public int length() {
        return map.size();
    }

    public Iterator<String> keys() {
        return map.keySet().iterator();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        write(out, this);
        return out.toString();
    }

    private static void checkNumber(Object value) throws JSONException {
        if ((value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite()))
                || (value instanceof Float && (((Float) value).isNaN() || ((Float) value).isInfinite()))) {
            throw new JSONException("JSON does not allow non-finite numbers.");
        }
    }

    private static void write(StringBuilder out, Object value) {
        if (value == null || value == NULL) {
            out.append("null");
        } else if (value instanceof JSONObject) {
            writeMap(out, ((JSONObject) value).map);
        } else if (value instanceof Map) {
            writeMap(out, (Map<?, ?>) value);
        } else if (value instanceof Collection) {
            out.append('[');
            boolean first = true;
            for (Object element : (Collection<?>) value) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                write(out, element);
            }
            out.append(']');
        } else if (value.getClass().isArray()) {
            out.append('[');
            for (int i = 0; i < Array.getLength(value); i++) {
                if (i > 0) {
                    out.append(',');
                }
                write(out, Array.get(value, i));
            }
            out.append(']');
        } else if (value instanceof Boolean || value instanceof Number) {
            out.append(value);
        } else {
            out.append(quote(value.toString()));
        }
    }

    private static void writeMap(StringBuilder out, Map<?, ?> values) {
        out.append('{');
        boolean first = true;
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            if (!first) {
                out.append(',');
            }
            first = false;
            out.append(quote(String.valueOf(entry.getKey()))).append(':');
            write(out, entry.getValue());
        }
        out.append('}');
    }

    /** The string as a JSON string literal, quotes included. */
    public static String quote(String string) {
        // A null string throws NullPointerException here, where the library returns an empty JSON
        // string. Unlike the library, this stub also writes '/' unescaped after '<'.
        StringBuilder out = new StringBuilder("\"");
        for (char c : string.toCharArray()) {
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }
}
