/* Stand-in Jira service: in-memory SearchService: the hand-written JQL parser, the validator, and JQL text of queries. */
package standin.services.search;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.MessageSet;
import com.atlassian.jira.util.MessageSetImpl;
import com.atlassian.query.Query;

public class JqlSearchService implements SearchService {
    private final JqlValidator validator;

    public JqlSearchService(JqlValidator validator) {
        this.validator = validator;
    }

    /** A syntax error gives an invalid result with a null query and the error message. */
    @Override
    public ParseResult parseQuery(ApplicationUser searcher, String query) {
        MessageSet errors = new MessageSetImpl();
        try {
            return new ParseResult(JqlParser.parse(query), errors);
        } catch (JqlParser.JqlParseException e) {
            errors.addErrorMessage(e.getMessage());
            return new ParseResult(null, errors);
        }
    }

    @Override
    public MessageSet validateQuery(ApplicationUser searcher, Query query) {
        return validator.validate(searcher, query, null);
    }

    @Override
    public MessageSet validateQuery(ApplicationUser searcher, Query query, Long searchRequestId) {
        return validator.validate(searcher, query, searchRequestId);
    }

    @Override
    public String getJqlString(Query query) {
        if (query == null) {
            return "";
        }
        return query.getQueryString() != null ? query.getQueryString() : query.toString();
    }

    @Override
    public String getGeneratedJqlString(Query query) {
        // Gives the Query's toString(), whereas Jira's own service builds canonical JQL text from
        // the query's clause tree.
        return query == null ? "" : query.toString();
    }
}
