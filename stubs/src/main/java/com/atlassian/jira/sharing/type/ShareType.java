/* Stand-in for the Jira API type com.atlassian.jira.sharing.type.ShareType: the kinds of share (global, group, project...). */
package com.atlassian.jira.sharing.type;

import java.util.Objects;

public interface ShareType {
    Name getType();

    /** A share kind, compared by its text ("global", "group", "project", "authenticated"). */
    final class Name {
        public static final Name GLOBAL = new Name("global");
        public static final Name AUTHENTICATED = new Name("authenticated");
        public static final Name GROUP = new Name("group");
        public static final Name PROJECT = new Name("project");
        public static final Name USER = new Name("user");

        private final String name;

        public Name(String name) {
            this.name = Objects.requireNonNull(name, "name");
        }

        public String get() {
            return name;
        }

        public boolean equals(Object o) {
            return o instanceof Name && name.equals(((Name) o).name);
        }

        public int hashCode() {
            return name.hashCode();
        }

        public String toString() {
            return name;
        }
    }
}
