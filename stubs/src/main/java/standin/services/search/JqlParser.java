/* Stand-in Jira service: a small hand-written JQL parser building the com.atlassian.query classes. */
package standin.services.search;

import com.atlassian.query.Query;
import com.atlassian.query.QueryImpl;
import com.atlassian.query.clause.AndClause;
import com.atlassian.query.clause.Clause;
import com.atlassian.query.clause.NotClause;
import com.atlassian.query.clause.OrClause;
import com.atlassian.query.clause.TerminalClauseImpl;
import com.atlassian.query.operand.EmptyOperand;
import com.atlassian.query.operand.FunctionOperand;
import com.atlassian.query.operand.MultiValueOperand;
import com.atlassian.query.operand.Operand;
import com.atlassian.query.operand.SingleValueOperand;
import com.atlassian.query.operator.Operator;
import com.atlassian.query.order.OrderByImpl;
import com.atlassian.query.order.SearchSort;
import com.atlassian.query.order.SortOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Grammar: query := [or] [ORDER BY sort {, sort}]; or := and {OR and}; and := not {AND not};
 * not := NOT not | ( or ) | field operator operand. Operands: EMPTY / NULL, numbers (Long), bare or
 * quoted ("..." or '...') strings, functions name(args), lists (a, b). AND / OR / NOT may also be written
 * && / & , || / | and !. Keywords are case-insensitive.
 */
public final class JqlParser {

    /** A syntax error with its position. */
    public static final class JqlParseException extends Exception {
        private static final long serialVersionUID = 1L;

        public JqlParseException(String message) {
            super(message);
        }
    }

    private enum Kind { WORD, STRING, LPAREN, RPAREN, COMMA, OP, EOF }

    private static final class Token {
        final Kind kind;
        final String text;
        final int line;
        final int column;

        Token(Kind kind, String text, int line, int column) {
            this.kind = kind;
            this.text = text;
            this.line = line;
            this.column = column;
        }

        boolean isWord(String word) {
            return kind == Kind.WORD && text.equalsIgnoreCase(word);
        }

        String describe() {
            switch (kind) {
                case EOF:
                    return "the end of the query";
                case STRING:
                    return "'" + text + "'";
                default:
                    return "'" + text + "'";
            }
        }
    }

    private final String jql;
    private final List<Token> tokens = new ArrayList<>();
    private int next;

    private JqlParser(String jql) {
        this.jql = jql;
    }

    /** Parses JQL into a query keeping the text; blank JQL gives a query with no where clause. */
    public static Query parse(String jql) throws JqlParseException {
        JqlParser parser = new JqlParser(jql == null ? "" : jql);
        parser.tokenize();
        return parser.parseQuery();
    }

    private Query parseQuery() throws JqlParseException {
        Clause where = null;
        OrderByImpl orderBy = null;
        if (!atOrderBy() && peek().kind != Kind.EOF) {
            where = parseOr();
        }
        if (atOrderBy()) {
            take();
            take();
            orderBy = parseOrderBy();
        }
        if (peek().kind != Kind.EOF) {
            throw error("Expecting either 'OR' or 'AND' but got " + peek().describe() + ".", peek());
        }
        return new QueryImpl(where, orderBy, jql);
    }

    private boolean atOrderBy() {
        return peek().isWord("order") && next + 1 < tokens.size() && tokens.get(next + 1).isWord("by");
    }

    private OrderByImpl parseOrderBy() throws JqlParseException {
        List<SearchSort> sorts = new ArrayList<>();
        do {
            if (!sorts.isEmpty()) {
                take();
            }
            Token field = take();
            if (field.kind != Kind.WORD && field.kind != Kind.STRING) {
                throw error("Expecting a field name in ORDER BY but got " + field.describe() + ".", field);
            }
            SortOrder order = null;
            if (peek().isWord("asc") || peek().isWord("desc")) {
                order = SortOrder.parseString(take().text);
            }
            sorts.add(new SearchSort(field.text, order));
        } while (peek().kind == Kind.COMMA);
        return new OrderByImpl(sorts);
    }

    private Clause parseOr() throws JqlParseException {
        List<Clause> clauses = new ArrayList<>();
        clauses.add(parseAnd());
        while (isOr(peek())) {
            take();
            clauses.add(parseAnd());
        }
        return clauses.size() == 1 ? clauses.get(0) : new OrClause(clauses);
    }

    private Clause parseAnd() throws JqlParseException {
        List<Clause> clauses = new ArrayList<>();
        clauses.add(parseNot());
        while (isAnd(peek())) {
            take();
            clauses.add(parseNot());
        }
        return clauses.size() == 1 ? clauses.get(0) : new AndClause(clauses);
    }

    private Clause parseNot() throws JqlParseException {
        Token token = peek();
        if (token.isWord("not") || (token.kind == Kind.OP && token.text.equals("!"))) {
            take();
            return new NotClause(parseNot());
        }
        if (token.kind == Kind.LPAREN) {
            take();
            Clause inner = parseOr();
            expect(Kind.RPAREN, "')'");
            return inner;
        }
        return parseTerminal();
    }

    private Clause parseTerminal() throws JqlParseException {
        Token field = take();
        if (field.kind == Kind.STRING) {
            if (field.text.isEmpty()) {
                throw error("A field name cannot be empty.", field);
            }
        } else if (field.kind != Kind.WORD || isKeyword(field.text)) {
            throw error("Expecting a field name but got " + field.describe() + ".", field);
        }
        Operator operator = parseOperator();
        Operand operand;
        if (operator.isListOperator()) {
            Token start = peek();
            if (start.kind == Kind.LPAREN) {
                operand = parseList();
            } else if (start.kind == Kind.WORD && isFunctionStart()) {
                operand = parseFunction();
            } else {
                throw error("Expecting a list or a function after '" + operator.getDisplayString() + "' but got "
                        + start.describe() + ".", start);
            }
        } else {
            operand = parseOperand();
        }
        return new TerminalClauseImpl(field.text, operator, operand);
    }

    private Operator parseOperator() throws JqlParseException {
        Token token = take();
        if (token.kind == Kind.OP) {
            Operator operator = Operator.fromDisplayString(token.text);
            if (operator != null) {
                return operator;
            }
        } else if (token.isWord("in")) {
            return Operator.IN;
        } else if (token.isWord("not")) {
            expectWord("in", "'in' after 'not'");
            return Operator.NOT_IN;
        } else if (token.isWord("is")) {
            if (peek().isWord("not")) {
                take();
                return Operator.IS_NOT;
            }
            return Operator.IS;
        } else if (token.isWord("was")) {
            if (peek().isWord("not")) {
                take();
                if (peek().isWord("in")) {
                    take();
                    return Operator.WAS_NOT_IN;
                }
                return Operator.WAS_NOT;
            }
            if (peek().isWord("in")) {
                take();
                return Operator.WAS_IN;
            }
            return Operator.WAS;
        }
        // This stub has no CHANGED operator. A query such as "status CHANGED", which Jira accepts,
        // reaches this error because "changed" matches none of the branches above.
        throw error("Expecting an operator but got " + token.describe() + ". The valid operators are '=', '!=', "
                + "'<', '>', '<=', '>=', '~', '!~', 'IN', 'NOT IN', 'IS', 'IS NOT', 'WAS', 'WAS NOT', 'WAS IN' "
                + "and 'WAS NOT IN'.", token);
    }

    private Operand parseOperand() throws JqlParseException {
        Token token = peek();
        if (token.kind == Kind.LPAREN) {
            return parseList();
        }
        if (token.kind == Kind.WORD && isFunctionStart()) {
            return parseFunction();
        }
        take();
        if (token.kind == Kind.STRING) {
            return new SingleValueOperand(token.text);
        }
        if (token.kind == Kind.WORD) {
            if (token.isWord("empty") || token.isWord("null")) {
                return EmptyOperand.EMPTY;
            }
            if (!isKeyword(token.text)) {
                if (token.text.matches("-?\\d{1,18}")) {
                    return new SingleValueOperand(Long.valueOf(token.text));
                }
                return new SingleValueOperand(token.text);
            }
        }
        throw error("Expecting either a value, list or function but got " + token.describe() + ".", token);
    }

    private MultiValueOperand parseList() throws JqlParseException {
        expect(Kind.LPAREN, "'('");
        List<Operand> values = new ArrayList<>();
        values.add(parseListElement());
        while (peek().kind == Kind.COMMA) {
            take();
            values.add(parseListElement());
        }
        expect(Kind.RPAREN, "')'");
        return new MultiValueOperand(values);
    }

    private Operand parseListElement() throws JqlParseException {
        if (peek().kind == Kind.LPAREN) {
            throw error("Expecting either a value or a function but got '('.", peek());
        }
        return parseOperand();
    }

    private boolean isFunctionStart() {
        return next + 1 < tokens.size() && tokens.get(next + 1).kind == Kind.LPAREN
                && !isKeyword(peek().text);
    }

    private FunctionOperand parseFunction() throws JqlParseException {
        Token name = take();
        expect(Kind.LPAREN, "'('");
        List<String> args = new ArrayList<>();
        if (peek().kind != Kind.RPAREN) {
            args.add(parseArgument());
            while (peek().kind == Kind.COMMA) {
                take();
                args.add(parseArgument());
            }
        }
        expect(Kind.RPAREN, "')'");
        return new FunctionOperand(name.text, args);
    }

    private String parseArgument() throws JqlParseException {
        Token token = take();
        if (token.kind == Kind.WORD || token.kind == Kind.STRING) {
            return token.text;
        }
        throw error("Expecting a function argument but got " + token.describe() + ".", token);
    }

    /**
     * Only these nine words count as keywords in this stub. Jira reserves many more words (for
     * example "select"), and it rejects them unless they are quoted. Here those words pass as
     * plain field names and values.
     */
    private static boolean isKeyword(String word) {
        String w = word.toLowerCase();
        return w.equals("and") || w.equals("or") || w.equals("not") || w.equals("empty") || w.equals("null")
                || w.equals("in") || w.equals("is") || w.equals("was") || w.equals("order");
    }

    private static boolean isAnd(Token token) {
        return token.isWord("and") || (token.kind == Kind.OP && (token.text.equals("&&") || token.text.equals("&")));
    }

    private static boolean isOr(Token token) {
        return token.isWord("or") || (token.kind == Kind.OP && (token.text.equals("||") || token.text.equals("|")));
    }

    private Token peek() {
        return tokens.get(next);
    }

    private Token take() {
        Token token = tokens.get(next);
        if (token.kind != Kind.EOF) {
            next++;
        }
        return token;
    }

    private void expect(Kind kind, String what) throws JqlParseException {
        Token token = take();
        if (token.kind != kind) {
            throw error("Expecting " + what + " but got " + token.describe() + ".", token);
        }
    }

    private void expectWord(String word, String what) throws JqlParseException {
        Token token = take();
        if (!token.isWord(word)) {
            throw error("Expecting " + what + " but got " + token.describe() + ".", token);
        }
    }

    private static JqlParseException error(String message, Token at) {
        return new JqlParseException("Error in the JQL Query: " + message + " (line " + at.line + ", character "
                + at.column + ")");
    }

    // ---- tokenizer ----

    private void tokenize() throws JqlParseException {
        int i = 0;
        int line = 1;
        int lineStart = 0;
        int n = jql.length();
        while (i < n) {
            char c = jql.charAt(i);
            int column = i - lineStart + 1;
            if (c == '\n') {
                line++;
                lineStart = i + 1;
                i++;
            } else if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '(') {
                tokens.add(new Token(Kind.LPAREN, "(", line, column));
                i++;
            } else if (c == ')') {
                tokens.add(new Token(Kind.RPAREN, ")", line, column));
                i++;
            } else if (c == ',') {
                tokens.add(new Token(Kind.COMMA, ",", line, column));
                i++;
            } else if (c == '"' || c == '\'') {
                StringBuilder sb = new StringBuilder();
                int j = i + 1;
                boolean closed = false;
                while (j < n) {
                    char d = jql.charAt(j);
                    if (d == c) {
                        closed = true;
                        break;
                    }
                    if (d == '\\' && j + 1 < n) {
                        j = unescape(j, sb, line, column);
                    } else {
                        sb.append(d);
                        j++;
                    }
                }
                if (!closed) {
                    throw new JqlParseException("Error in the JQL Query: The quoted string '" + jql.substring(i + 1)
                            + "' has not been completed. (line " + line + ", character " + column + ")");
                }
                tokens.add(new Token(Kind.STRING, sb.toString(), line, column));
                i = j + 1;
            } else if ("=!~<>&|".indexOf(c) >= 0) {
                String two = i + 1 < n ? jql.substring(i, i + 2) : "";
                String op;
                if (two.equals("!=") || two.equals("!~") || two.equals("<=") || two.equals(">=")
                        || two.equals("&&") || two.equals("||")) {
                    op = two;
                } else {
                    op = String.valueOf(c);
                }
                tokens.add(new Token(Kind.OP, op, line, column));
                i += op.length();
            } else if (isWordChar(c)) {
                int j = i;
                StringBuilder sb = new StringBuilder();
                while (j < n && (isWordChar(jql.charAt(j)) || jql.charAt(j) == '\\')) {
                    if (jql.charAt(j) == '\\' && j + 1 < n) {
                        j = unescape(j, sb, line, column);
                    } else if (jql.charAt(j) == '[') {
                        int close = jql.indexOf(']', j);
                        if (close < 0) {
                            throw new JqlParseException("Error in the JQL Query: Expecting ']' after '"
                                    + jql.substring(i) + "'. (line " + line + ", character " + column + ")");
                        }
                        sb.append(jql, j, close + 1);
                        j = close + 1;
                    } else {
                        sb.append(jql.charAt(j));
                        j++;
                    }
                }
                tokens.add(new Token(Kind.WORD, sb.toString(), line, column));
                i = j;
            } else {
                throw new JqlParseException("Error in the JQL Query: The character '" + c + "' is a reserved JQL "
                        + "character. You must enclose it in a string or use the escape '\\u"
                        + String.format("%04x", (int) c) + "' instead. (line " + line + ", character " + column + ")");
            }
        }
        tokens.add(new Token(Kind.EOF, "", line, n - lineStart + 1));
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-' || c == '@' || c == '*' || c == '/'
                || c == '+' || c == ':' || c == '[' || c == '?';
    }

    /** Reads the escape starting at the backslash at index j into sb; returns the index after it. */
    private int unescape(int j, StringBuilder sb, int line, int column) throws JqlParseException {
        char e = jql.charAt(j + 1);
        switch (e) {
            case 'n':
                sb.append('\n');
                return j + 2;
            case 't':
                sb.append('\t');
                return j + 2;
            case 'r':
                sb.append('\r');
                return j + 2;
            case 'u':
                if (j + 6 <= jql.length() && jql.substring(j + 2, j + 6).matches("[0-9a-fA-F]{4}")) {
                    sb.append((char) Integer.parseInt(jql.substring(j + 2, j + 6), 16));
                    return j + 6;
                }
                break;
            default:
                if ("\"'\\ ".indexOf(e) >= 0 || "=!~<>&|(),[]{}%^$#".indexOf(e) >= 0) {
                    sb.append(e);
                    return j + 2;
                }
        }
        throw new JqlParseException("Error in the JQL Query: The escape sequence '\\" + e + "' is not valid. (line "
                + line + ", character " + column + ")");
    }
}
