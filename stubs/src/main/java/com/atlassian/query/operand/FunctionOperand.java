/* Stand-in for the Jira API type com.atlassian.query.operand.FunctionOperand: a JQL function call such as membersOf("x"). */
package com.atlassian.query.operand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class FunctionOperand implements Operand {
    private final String name;
    private final List<String> args;

    public FunctionOperand(String name) {
        this(name, Collections.<String>emptyList());
    }

    public FunctionOperand(String name, String... args) {
        this(name, Arrays.asList(args));
    }

    public FunctionOperand(String name, List<String> args) {
        this.name = Objects.requireNonNull(name, "name");
        this.args = Collections.unmodifiableList(new ArrayList<>(args));
    }

    @Override
    public String getName() {
        return name;
    }

    public List<String> getArgs() {
        return args;
    }

    @Override
    public String getDisplayString() {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(JqlText.quoteIfNeeded(args.get(i)));
        }
        return sb.append(')').toString();
    }

    @Override
    public <R> R accept(OperandVisitor<R> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FunctionOperand)) {
            return false;
        }
        FunctionOperand other = (FunctionOperand) o;
        return name.equalsIgnoreCase(other.name) && args.equals(other.args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name.toLowerCase(), args);
    }

    @Override
    public String toString() {
        return getDisplayString();
    }
}
