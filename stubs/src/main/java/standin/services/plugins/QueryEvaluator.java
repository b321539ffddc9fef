/*
 * Stand-in ActiveObjects query support: evaluates a Query's where clause and order against the in-memory rows.
 * Where: conditions joined by AND, each `COL op ?` (op one of = <> != < > <= >= LIKE) or `COL IS [NOT] NULL`;
 * a literal number, 'text', TRUE or FALSE may stand in place of ?. As in SQL, nothing equals NULL.
 * Order: comma-separated `COL [ASC|DESC]`, nulls first when ascending.
 */
package standin.services.plugins;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.java.ao.RawEntity;

final class QueryEvaluator {
    private static final Pattern COMPARISON = Pattern.compile(
            "\\s*(\"?[A-Za-z_][A-Za-z0-9_]*\"?)\\s*(<>|!=|<=|>=|=|<|>|(?i:LIKE))\\s*(\\?|'[^']*'|-?\\d+(?:\\.\\d+)?|(?i:TRUE|FALSE))\\s*");
    private static final Pattern NULL_TEST = Pattern.compile(
            "\\s*(\"?[A-Za-z_][A-Za-z0-9_]*\"?)\\s+(?i:IS\\s+(NOT\\s+)?NULL)\\s*");

    private QueryEvaluator() {
    }

    static final class Condition {
        final String column;
        final String op;
        final Object value;

        Condition(String column, String op, Object value) {
            this.column = column;
            this.op = op;
            this.value = value;
        }

        boolean test(Map<String, Object> row) {
            Object actual = row.get(column);
            switch (op) {
                case "IS NULL":
                    return actual == null;
                case "IS NOT NULL":
                    return actual != null;
                default:
                    break;
            }
            if (actual == null || value == null) {
                return false;
            }
            if ("LIKE".equals(op)) {
                // The match here is always case-sensitive and has no ESCAPE support. A database
                // whose collation ignores case would treat the same LIKE as case-insensitive.
                return String.valueOf(actual).matches(likeToRegex(String.valueOf(value)));
            }
            int c = compare(actual, value);
            switch (op) {
                case "=":
                    return c == 0;
                case "<>":
                case "!=":
                    return c != 0;
                case "<":
                    return c < 0;
                case ">":
                    return c > 0;
                case "<=":
                    return c <= 0;
                default:
                    return c >= 0;
            }
        }
    }

    static List<Condition> parseWhere(EntityTable table, String clause, Object[] params) {
        List<Condition> conditions = new ArrayList<>();
        if (clause == null || clause.trim().isEmpty()) {
            return conditions;
        }
        String text = clause.trim();
        while (text.startsWith("(") && text.endsWith(")")) {
            text = text.substring(1, text.length() - 1).trim();
        }
        // ActiveObjects hands the where clause to the database as SQL, so OR, IN, parentheses and
        // function calls work there but throw in this stub.
        if (Pattern.compile("(?i)\\sOR\\s").matcher(text).find() || text.contains("(")) {
            throw new UnsupportedOperationException("Stand-in ActiveObjects: only AND of simple conditions: " + clause);
        }
        int next = 0;
        for (String term : text.split("(?i)\\s+AND\\s+")) {
            Matcher m = COMPARISON.matcher(term);
            if (m.matches()) {
                String token = m.group(3);
                Object value;
                if ("?".equals(token)) {
                    if (params == null || next >= params.length) {
                        throw new IllegalArgumentException("Missing parameter for '" + term + "' in: " + clause);
                    }
                    value = params[next++];
                } else {
                    value = literal(token);
                }
                if (value instanceof RawEntity) {
                    value = InMemoryActiveObjects.keyOf((RawEntity<?>) value);
                }
                if (value instanceof Enum) {
                    value = ((Enum<?>) value).name();
                }
                conditions.add(new Condition(table.column(m.group(1)), m.group(2).toUpperCase(), value));
                continue;
            }
            m = NULL_TEST.matcher(term);
            if (m.matches()) {
                conditions.add(new Condition(table.column(m.group(1)), m.group(2) == null ? "IS NULL" : "IS NOT NULL", null));
                continue;
            }
            throw new IllegalArgumentException("Stand-in ActiveObjects cannot read the condition '" + term + "' in: " + clause);
        }
        int given = params == null ? 0 : params.length;
        if (next != given) {
            throw new IllegalArgumentException(given + " parameters for " + next + " placeholders in: " + clause);
        }
        return conditions;
    }

    static Comparator<Map<String, Object>> parseOrder(EntityTable table, String clause) {
        Comparator<Map<String, Object>> result = null;
        if (clause == null || clause.trim().isEmpty()) {
            return null;
        }
        for (String part : clause.split(",")) {
            String[] words = part.trim().split("\\s+");
            if (words.length == 0 || words.length > 2 || words[0].isEmpty()) {
                throw new IllegalArgumentException("Stand-in ActiveObjects cannot read the order '" + clause + "'");
            }
            String column = table.column(words[0]);
            boolean descending = false;
            if (words.length == 2) {
                if ("DESC".equalsIgnoreCase(words[1])) {
                    descending = true;
                } else if (!"ASC".equalsIgnoreCase(words[1])) {
                    throw new IllegalArgumentException("Stand-in ActiveObjects cannot read the order '" + clause + "'");
                }
            }
            Comparator<Map<String, Object>> one = (a, b) -> {
                Object x = a.get(column);
                Object y = b.get(column);
                if (x == null || y == null) {
                    // Nulls sort first here when ascending, whereas some databases sort them last,
                    // so the order of rows holding nulls can differ from a real query.
                    return x == null ? (y == null ? 0 : -1) : 1;
                }
                return compare(x, y);
            };
            if (descending) {
                one = one.reversed();
            }
            result = result == null ? one : result.thenComparing(one);
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        }
        if (a instanceof Number || b instanceof Number) {
            try {
                return new BigDecimal(a.toString().trim()).compareTo(new BigDecimal(b.toString().trim()));
            } catch (NumberFormatException e) {
                return a.toString().compareTo(b.toString());
            }
        }
        if (a instanceof Boolean || b instanceof Boolean) {
            return Boolean.valueOf(a.toString()).compareTo(Boolean.valueOf(b.toString()));
        }
        if (a.getClass() == b.getClass() && a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        // Strings compare here by Java's case-sensitive character order, whereas a database
        // compares them by its collation, which may ignore case or order letters differently.
        return a.toString().compareTo(b.toString());
    }

    private static Object literal(String token) {
        if (token.startsWith("'")) {
            return token.substring(1, token.length() - 1);
        }
        if ("TRUE".equalsIgnoreCase(token) || "FALSE".equalsIgnoreCase(token)) {
            return Boolean.valueOf(token.toLowerCase());
        }
        return new BigDecimal(token);
    }

    private static String likeToRegex(String like) {
        StringBuilder b = new StringBuilder();
        for (char c : like.toCharArray()) {
            if (c == '%') {
                b.append(".*");
            } else if (c == '_') {
                b.append('.');
            } else {
                b.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return "(?s)" + b;
    }
}
