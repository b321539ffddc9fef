/*
 * Rewrites terminal JQL clauses whose values need correcting. consumeClause asks the subclass
 * whether a clause needs correction and passes each single string value through
 * alterSingleValueOperand. It then rebuilds the clause as JQL text and re-parses it as the
 * context's searcher, so the result is a new clause and not an edited one. The consumer context
 * must be set before consumeClause is called, because the searcher is read from it.
 */
package com.garbelia.admin.sr.consumers;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.query.clause.TerminalClause;
import com.atlassian.query.operand.MultiValueOperand;
import com.atlassian.query.operand.Operand;
import com.atlassian.query.operand.SingleValueOperand;

import fr.garbelia.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractClauseModifier extends AbstractClauseConsumer {

	public class Context extends ClauseConsumerContext {
	}
	
	public SearchService searchService;
	
	public AbstractClauseModifier(String _key) {
		super(_key) ;
		
		// Set for every modifier, so the flag is true unless a subclass clears it later.
		setReplaceSearchRequest(true);
		// The service is looked up from the component registry at construction, so a modifier can
		// only be built where that registry is available.
		searchService = ComponentAccessor.getComponent(SearchService.class);
	}

	@Override
	public ClauseConsumerContext buildClauseConsumerContext(){
		return new Context();
	}

	public TerminalClause parseClause(final ApplicationUser _searcher, final String _clauseString) {
		log.warn("Parsing Clause [{0}] ", _clauseString);

		TerminalClause parsedClause = null;
		SearchService.ParseResult parseResult = this.searchService.parseQuery(_searcher, _clauseString);
		
		if(parseResult.isValid()) {
			// The text is parsed as a whole query and its where clause is cast, so the text must
			// produce one terminal clause; text joined by AND or OR would yield a compound clause
			// and fail the cast.
			parsedClause =  (TerminalClause) parseResult.getQuery().getWhereClause();
			log.warn("Building  Clause [{0}] ",_clauseString);
			return parsedClause;
		} else {
			// Invalid JQL never comes back as null; it raises IllegalArgumentException carrying
			// the rejected text.
			throw new IllegalArgumentException(Logger.format("Invalid JQL query specified '{0}'", _clauseString));
		}
	
	  }
	

	protected abstract boolean needsCorrection(TerminalClause _clause); 
	protected abstract boolean needsCorrection(SingleValueOperand _singleValueOperand); 
	protected abstract String alterClauseName(TerminalClause _clause); 
	protected abstract SingleValueOperand alterSingleValueOperand(SingleValueOperand _singleValueOperand); 

	public TerminalClause consumeClause(final TerminalClause _clause) {
		
		final ApplicationUser searcher = getConsumerContext().getSearcher(); 
	    log.warn("Altering Clause [${_clause.class}] [${_clause}] ");
		TerminalClause alteredClause = _clause;

		// Clauses that need no correction are returned as they are, and the modified flag is left
		// as it was.
		if(needsCorrection(_clause)) {
		    
		    if(_clause.getOperand() instanceof SingleValueOperand) {
		    	SingleValueOperand singleValueOperand = (SingleValueOperand) _clause.getOperand();
		    	log.warn("Analysing Single Operand [${singleValueOperand.class}] [${singleValueOperand}] ");
		    	// A single operand with no string value, such as a numeric one, is left alone and
		    	// the original clause is returned.
		    	if(singleValueOperand.getStringValue() != null) {
		    		log.warn("Altering Single Operand [{0}] [{1}] ",singleValueOperand.getClass(),singleValueOperand);
			    	// Only the value goes through the subclass; the name and operator are reused.
			    	// Example: name priority, operator display =, altered value display X gives
			    	// the text priority =X.
			    	String clauseAsString = _clause.getName()+" "+_clause.getOperator().getDisplayString() + alterSingleValueOperand(singleValueOperand).getDisplayString(); 
			    	alteredClause = parseClause(searcher,clauseAsString);
			    	this.setClauseModified(true);
		    	}
		    	
		    } else if(_clause.getOperand() instanceof MultiValueOperand) {
		    	
		    	MultiValueOperand multiValueOperand = (MultiValueOperand) _clause.getOperand();
		    	log.warn("Analysing Multi Operand [{0}] [{1}] ",multiValueOperand.getClass(),multiValueOperand);
		    	
		    	// Values are rebuilt in their original order: single operands with a string value
		    	// go through the subclass, and every other operand is copied unchanged.
		    	List<Operand> newValues = new ArrayList<Operand>();
		    	final List<Operand> values =  multiValueOperand.getValues();
		    	
		    	for(final Operand operand : values) {
		    		
				    if(operand instanceof  SingleValueOperand) {
				    	final SingleValueOperand singleValueOperand = (SingleValueOperand) operand;
				    	log.warn("Checking Single Operand [{0}] [{1}] ",singleValueOperand.getClass(),singleValueOperand);
				    	if(singleValueOperand.getStringValue() != null) {
				    		SingleValueOperand newSingleValueOperand = alterSingleValueOperand(singleValueOperand);
				    		newValues.add(newSingleValueOperand);
					    	// The flag is set once any string value has gone through the subclass,
					    	// even if the value comes back equal.
					    	this.setClauseModified(true);
				    	} else {
				    		log.warn("Operand unchanged [{0}] [{1}] ",operand.getClass(),operand);
				    		newValues.add(operand);
						}
							
					} else {
						
						log.warn("Operand not managed then unchanged [{0}] [{1}] ",operand.getClass(),operand);

						newValues.add(operand);
						
					}
			    	
			    }	

				
		    	MultiValueOperand newMultiValueOperand = new MultiValueOperand(newValues.toArray(new Operand[newValues.size()]));
				String clauseAsString = _clause.getName() + " " + _clause.getOperator().getDisplayString() + " " + newMultiValueOperand.getDisplayString();
				// The list clause is always re-parsed, even when no value was altered, so a list
				// operand always yields a new clause instance.
				alteredClause = parseClause(searcher, clauseAsString) ;
			
		    } 
			
			
		} 
		// Other operand kinds, such as EMPTY or functions, fall through, and the original clause
		// is returned.
		return alteredClause ;
	}
	
}
