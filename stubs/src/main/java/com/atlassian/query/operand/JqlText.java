/* Stand-in helper for the query types: writes JQL words and strings, quoting them only when needed. */
package com.atlassian.query.operand;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class JqlText {
    /** Words that stand for themselves in JQL and so must be quoted as values. */
    private static final Set<String> RESERVED = new HashSet<>(Arrays.asList(
            "and", "or", "not", "empty", "null", "in", "is", "was", "order", "by", "asc", "desc", "changed"));

    private JqlText() {
    }

    /** The text as a JQL value: bare when it is a plain word, else in double quotes with \" and \\ escaped. */
    public static String quoteIfNeeded(String text) {
        if (text == null) {
            return "\"\"";
        }
        boolean plain = !text.isEmpty() && !RESERVED.contains(text.toLowerCase(Locale.ROOT))
                && !text.matches("-?\\d+");
        for (int i = 0; plain && i < text.length(); i++) {
            char c = text.charAt(i);
            plain = Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-' || c == '@' || c == '*'
                    || c == '/' || c == '+' || c == ':';
        }
        if (plain) {
            return text;
        }
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
