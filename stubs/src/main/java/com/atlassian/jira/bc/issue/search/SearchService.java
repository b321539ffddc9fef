/* Stand-in for the Jira API type com.atlassian.jira.bc.issue.search.SearchService: parses, validates and writes JQL. */
package com.atlassian.jira.bc.issue.search;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.MessageSet;
import com.atlassian.query.Query;

public interface SearchService {
    /** Parses the JQL; the result holds the query, or the syntax errors. */
    ParseResult parseQuery(ApplicationUser searcher, String query);

    /** Checks fields, operators, functions and values of the query; errors come back in the set. */
    MessageSet validateQuery(ApplicationUser searcher, Query query);

    MessageSet validateQuery(ApplicationUser searcher, Query query, Long searchRequestId);

    /** The query as JQL text: its original text when it has one, else built from its clauses. */
    String getJqlString(Query query);

    /** The query as JQL text built from its clauses. */
    String getGeneratedJqlString(Query query);

    /** Result of parsing JQL. */
    final class ParseResult {
        private final Query query;
        private final MessageSet errors;

        public ParseResult(Query query, MessageSet errors) {
            this.query = query;
            this.errors = errors;
        }

        public Query getQuery() {
            return query;
        }

        public MessageSet getErrors() {
            return errors;
        }

        public boolean isValid() {
            return !errors.hasAnyErrors();
        }
    }
}
