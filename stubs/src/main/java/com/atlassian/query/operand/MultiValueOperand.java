/* Stand-in for the Jira API type com.atlassian.query.operand.MultiValueOperand: a list of operands such as (a, "b c", 3). */
package com.atlassian.query.operand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class MultiValueOperand implements Operand {
    public static final String OPERAND_NAME = "MultiValueOperand";

    private final List<Operand> values;

    public MultiValueOperand(Operand... values) {
        this(Arrays.asList(values));
    }

    public MultiValueOperand(String... values) {
        List<Operand> list = new ArrayList<>();
        for (String value : values) {
            list.add(new SingleValueOperand(value));
        }
        this.values = Collections.unmodifiableList(list);
    }

    public MultiValueOperand(Long... values) {
        List<Operand> list = new ArrayList<>();
        for (Long value : values) {
            list.add(new SingleValueOperand(value));
        }
        this.values = Collections.unmodifiableList(list);
    }

    public MultiValueOperand(Collection<? extends Operand> values) {
        if (values.isEmpty()) {
            throw new IllegalArgumentException("a list operand needs at least one value");
        }
        this.values = Collections.unmodifiableList(new ArrayList<Operand>(values));
    }

    public List<Operand> getValues() {
        return values;
    }

    @Override
    public String getName() {
        return OPERAND_NAME;
    }

    @Override
    public String getDisplayString() {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(values.get(i).getDisplayString());
        }
        return sb.append(')').toString();
    }

    @Override
    public <R> R accept(OperandVisitor<R> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MultiValueOperand && values.equals(((MultiValueOperand) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return getDisplayString();
    }
}
