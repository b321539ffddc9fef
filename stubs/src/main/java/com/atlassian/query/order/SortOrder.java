/* Stand-in for the Jira API type com.atlassian.query.order.SortOrder: ASC or DESC. */
package com.atlassian.query.order;

public enum SortOrder {
    ASC,
    DESC;

    /** ASC or DESC read case-insensitively, else null. */
    public static SortOrder parseString(String text) {
        for (SortOrder order : values()) {
            if (order.name().equalsIgnoreCase(text)) {
                return order;
            }
        }
        return null;
    }
}
