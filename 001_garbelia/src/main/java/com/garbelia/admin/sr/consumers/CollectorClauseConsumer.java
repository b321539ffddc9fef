/*
 * Inspects terminal JQL clauses without changing them and records, per clause name, how often
 * fields and values appear. For each clause, handleTerminalClause uses the field's clause handlers
 * to decide whether the field is an expected key. consumeValueOperand then resolves each single
 * value to ids through the resolver manager and compares them with the ids of the expected values.
 * Results build up in a Context fetched from the consumer context under this consumer's key, so
 * that Context must be registered before clauses are consumed.
 */
package com.garbelia.admin.sr.consumers;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.search.ClauseNames;
import com.atlassian.jira.issue.search.managers.SearchHandlerManager;
import com.atlassian.jira.jql.ClauseHandler;
import com.atlassian.jira.jql.ClauseInformation;
import com.atlassian.jira.jql.resolver.ResolverManager;
import com.atlassian.query.clause.TerminalClause;
import com.atlassian.query.operand.EmptyOperand;
import com.atlassian.query.operand.FunctionOperand;
import com.atlassian.query.operand.MultiValueOperand;
import com.atlassian.query.operand.Operand;
import com.atlassian.query.operand.SingleValueOperand;
import com.atlassian.query.operator.Operator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

public class CollectorClauseConsumer extends AbstractClauseConsumer{

	/**
	 * Accumulates results across all clauses of a query, in maps keyed by lower-cased clause name
	 * and exposed to JAXB through the annotated public fields.
	 */
	@XmlRootElement
	public  class Context extends ClauseConsumerContext {
		/**
		 * Must be set before counts are increased, because increaseCountOf uses it as the map key;
		 * a stale name would add the count to the previous clause.
		 */
		protected String currentClauseName;
		@XmlElement
		public long collectCount;
		@XmlElement
		public Map<String,Long> keyCount;
		@XmlElement
		public Map<String,Long> valueCount;
		@XmlElement
		public Map<String,List<Object>> valuesByKey;
		@XmlElement
		public Map<String,List<String>> idsByKey;

		public Context() {
			keyCount = new HashMap<String, Long>();
			valueCount = new HashMap<String, Long>();
			valuesByKey = new HashMap<String, List<Object>>();
			idsByKey = new HashMap<String, List<String>>();
		} 

		private void increaseCountOf(Map<String, Long> _mapCount) {
			Long count = _mapCount.get(currentClauseName);
			// The first occurrence stores 1 and later ones add one, so two clauses on project give
			// keyCount {project=2}.
			_mapCount.put(currentClauseName,(count == null ? 1L : ++count));
		}

		protected void increaseKeyCount() {
			increaseCountOf(keyCount);
		}
		protected void increaseValueCount() {
			increaseCountOf(valueCount);
		}
		public long getCollectCount() {
			return collectCount;
		}
		public Map<String,Long> getKeyCount() {
			return keyCount;
		}
		public Map<String,Long> getValueCount() {
			return valueCount;
		}
		public Map<String,List<Object>> getValuesByKey() {
			return valuesByKey;
		}
		public void addValueFor(String _key, Object _value) {
			List<Object> listOfValues = valuesByKey.get(_key);
			if(listOfValues == null) {
				listOfValues = new ArrayList<Object>();
				valuesByKey.put(_key,listOfValues);
			}
			// Values are appended without removing duplicates, so the same value in two clauses
			// appears twice.
			listOfValues.add(_value);
		}
		public void addIdsFor(String _key, List<String> _ids) {
			List<String> listOfIds = idsByKey.get(_key);
			if(listOfIds == null) {
				listOfIds = new ArrayList<String>();
				idsByKey.put(_key,listOfIds);
			}
			// Ids are appended in order, and a value that resolves to no ids adds nothing.
			listOfIds.addAll(_ids);
		}

		public Map<String, List<String>> getIdsByKey() {
			return idsByKey;
		}
		public void setIdsByKey(Map<String, List<String>> idsByKey) {
			this.idsByKey = idsByKey;
		}

	}
	/**
	 * True by default, which makes isApplicable reject filters whose message set reports errors.
	 */
	private boolean ignoreInvalidFilter = true;

	private ResolverManager resolverManager;

	public CollectorClauseConsumer(String _key,ResolverManager _resolverManager) {
		super(_key) ;
		resolverManager = _resolverManager;
	}

	@Override
	public ClauseConsumerContext buildClauseConsumerContext(){
		return new Context();
	}

	@Override
	public boolean isApplicable() {
		boolean isApplicable = super.isApplicable();
		// Needs the consumer context to be set, since the errors are read from its message set.
		boolean hasError = this.getConsumerContext().getMessageSet().hasAnyErrors();
		// This reduces to not (ignoreInvalidFilter and hasError). With the default true and errors
		// present it gives false; with no errors it gives true for either setting.
		isApplicable = isApplicable && (( ! ignoreInvalidFilter && hasError ) || !hasError ); 
		return isApplicable;
	}

	@Override
	public TerminalClause consumeClause(final TerminalClause _clause) throws Exception {

		// Clauses on fields that are not expected are returned without touching the context.
		HandlingClause handlingClause = handleTerminalClause(_clause);

		if(handlingClause.isExpectedClause) {

			Operand operand = _clause.getOperand();

			if (operand instanceof SingleValueOperand) {

				SingleValueOperand singleValueOperand = (SingleValueOperand) operand;
				consumeValueOperand(handlingClause,singleValueOperand, false);

			} else if (operand instanceof MultiValueOperand) {

				MultiValueOperand multiValueOperand = (MultiValueOperand) operand;

				final List<Operand> values = multiValueOperand.getValues();

				// Each list element is recorded on its own, so field in (a, b) raises the key
				// count once and the value count twice.
				for(final Operand _operand : values) {

					if(_operand instanceof  SingleValueOperand) {

						SingleValueOperand singleValueOperand = (SingleValueOperand) _operand;
						consumeValueOperand(handlingClause,singleValueOperand, true);

					} else if(_operand instanceof EmptyOperand) {

						EmptyOperand emptyOperand = (EmptyOperand) _operand;

						this.log.warn("EmptyOperand not managed [{0}] [{1}] ", emptyOperand.getClass(), emptyOperand);

					} else if(_operand instanceof FunctionOperand) {

						FunctionOperand functionOperand = (FunctionOperand) _operand;

						this.log.warn("FunctionOperand not managed [{0}] [{1}] ", functionOperand.getClass(), functionOperand);

					} else {

						this.log.warn("Operand not managed [{0}] [{1}] ", _operand.getClass(),_operand);

					}

				}	


			} else if(operand instanceof EmptyOperand) {

				EmptyOperand emptyOperand = (EmptyOperand) operand;

				this.log.warn("EmptyOperand not managed [{0}] [{1}] ", emptyOperand.getClass(), emptyOperand);

			} else if(operand instanceof FunctionOperand) {

				FunctionOperand functionOperand = (FunctionOperand) operand;

				this.log.warn("FunctionOperand not managed [{0}] [{1}] ", functionOperand.getClass(), functionOperand);

			} else {

				this.log.warn("Operand not managed [{0}] [{1}] ", operand.getClass(),operand);

			}

		} 

		// The clause is always returned unchanged, because this consumer only collects.
		return _clause;
	}

	public CollectorClauseConsumer addKeyValues(String _key,List<Object> _values) {

		// Keys and string values are lower-cased to match the lower-cased clause names used for
		// lookups. Other values, such as Long, are kept as they are, and adding a key again
		// replaces its earlier values.
		List<Object> values = _values.stream().map(value -> value instanceof String  ? ((String)value).toLowerCase() : value).collect(Collectors.toList());

		this.expectedKeyValues.put(_key.toLowerCase()
				,values.stream().map(o -> o instanceof String ? ((String)o).toLowerCase() : o).collect(Collectors.toList())
				);

		return this;
	}

	private Context getClauseConsumerContext() {

		// The cast assumes the context registered under this key was built by this class's
		// buildClauseConsumerContext.
		Context clauseConsumerContext = (Context) this.getConsumerContext().getClauseConsumerContext(getKey());
		return clauseConsumerContext;

	}

	private SearchHandlerManager getSearchHandlerManager() {
		SearchHandlerManager searchHandlerManager = ComponentAccessor.getComponentOfType(SearchHandlerManager.class);
		return searchHandlerManager;
	}

	private boolean isExpectedClause(String _clauseName) {
		Collection<ClauseHandler> clauseHandlers =  getSearchHandlerManager().getClauseHandler(_clauseName);
		if(clauseHandlers.size() == 1) {
			ClauseHandler clauseHandler =  clauseHandlers.iterator().next();
			ClauseInformation clauseInformation = clauseHandler.getInformation();
			ClauseNames clauseNames = clauseInformation.getJqlClauseNames();
			String primaryName = clauseNames.getPrimaryName();
		} else {
			for( ClauseHandler clauseHandler : clauseHandlers) {
				ClauseInformation clauseInformation = clauseHandler.getInformation();
				ClauseNames clauseNames = clauseInformation.getJqlClauseNames();
				String primaryName = clauseNames.getPrimaryName();
			}
		}
		return true;
	}
	
	/**
	 * Carries the result of handleTerminalClause to consumeValueOperand, including the handler
	 * whose field id is used to resolve names to ids.
	 */
	class HandlingClause {
		boolean isExpectedClause;
		String clauseName;
		TerminalClause clause;
		Collection<ClauseHandler> clauseHandlers ;
		ClauseHandler clauseHandler;
	}
	
	private HandlingClause handleTerminalClause(TerminalClause _clause) {

		HandlingClause  handlingClause = new HandlingClause();
		handlingClause.clause = _clause;
		// Lower-casing keeps the name consistent with the lower-cased keys of expectedKeyValues.
		handlingClause.clauseName = _clause.getName().toLowerCase();    
		handlingClause.clauseHandlers = getSearchHandlerManager().getClauseHandler(handlingClause.clauseName);

		for( ClauseHandler clauseHandler : handlingClause.clauseHandlers) {

			ClauseInformation clauseInformation = clauseHandler.getInformation();

			ClauseNames clauseNames = clauseInformation.getJqlClauseNames();
			// With no expected keys, every field that has a clause handler is accepted.
			if(this.expectedKeyValues == null || this.expectedKeyValues.isEmpty()) {
				handlingClause.isExpectedClause = true;
			} else {
				for( final String expectedKey :  this.expectedKeyValues.keySet()) {
					// The clause is accepted if any JQL field name of this handler equals an
					// expected key, and once true the flag stays true for later handlers.
					handlingClause.isExpectedClause = handlingClause.isExpectedClause || clauseNames.getJqlFieldNames().contains(expectedKey);
				}
			}

			if(handlingClause.isExpectedClause) {
				// Because the flag never resets, every later handler also passes, so the last
				// handler in the collection is the one kept.
				handlingClause.clauseHandler = clauseHandler;
			}
		}
		
		// A name with no clause handlers leaves the flag false, so nothing is counted for it.
		if(handlingClause.isExpectedClause ) { 

			Context clauseConsumerContext = getClauseConsumerContext() ;
			clauseConsumerContext.currentClauseName = handlingClause.clauseName;
			clauseConsumerContext.increaseKeyCount();

			// The lookup uses the clause name as written; when that name is not itself a key, or
			// its list is empty, the field is marked for collection as if any value were wanted.
			List<Object> values = this.expectedKeyValues.get(handlingClause.clauseName);
			if(values == null || values.isEmpty()) {
				clauseConsumerContext.hasContextToCollect = true;
			} 


		}
		
		return handlingClause;
	}

	private Context consumeValueOperand(HandlingClause _handlingClause,SingleValueOperand _singleValueOperand, boolean _isMultiValueOperand) throws Exception {

		boolean isExpectedValue = false;
		Context clauseConsumerContext =  getClauseConsumerContext(); 
		// The field id of the chosen handler sets the scope for name-to-id resolution, both for
		// the clause value and for the expected values.
		String fieldId = _handlingClause.clauseHandler.getInformation().getFieldId();
		
		String stringValue = null;
		Long longValue = null;
		List<String> ids = null;

		// Numeric operands are taken as ids directly, and only string operands are lower-cased and
		// resolved by name.
		Object value = _singleValueOperand.getLongValue();

		if(value == null) {

			value = _singleValueOperand.getStringValue().toLowerCase();
			stringValue = (String) value;

			// A string such as abc becomes whatever ids the resolver returns for that name in this
			// field, while a Long 10000 becomes the single id 10000.
			ids = resolverManager.getIdsFromName(stringValue, fieldId);

		} else {

			longValue = (Long) value;
			ids = Collections.singletonList(longValue.toString());

		}

		if(this.expectedKeyValues.isEmpty()) {

			// look at any value
			isExpectedValue = true;

		} else {

			TerminalClause clause = _handlingClause.clause;
			// Negating operators (not equals, not in, was not in) never count as a match, but
			// their values are still recorded below.
			boolean  hasExcludingOperator = clause.getOperator().equals(Operator.NOT_EQUALS);
			hasExcludingOperator = hasExcludingOperator || clause.getOperator().equals(Operator.NOT_IN);
			hasExcludingOperator = hasExcludingOperator || clause.getOperator().equals(Operator.WAS_NOT_IN);

			if(hasExcludingOperator) {

				isExpectedValue = false;

			} else {

				if(value != null)  {

					final List<Object> expectedValues = this.expectedKeyValues.get(_handlingClause.clauseName) ; 
					// No expected list under the clause name as written (an alternate name of the
					// key), or an empty one, accepts any value, as handleTerminalClause does.
					isExpectedValue = expectedValues == null || expectedValues.isEmpty();
					if( ! isExpectedValue ) {
						final List<String> expectedIds = new ArrayList<String>();
						// Expected strings are resolved with the same field id as the clause
						// value, so a name and its numeric id compare equal; any type other than
						// String or Long raises an Exception.
						for( Object expectedValue  : expectedValues) {
							if(expectedValue instanceof String) {
								expectedIds.addAll(resolverManager.getIdsFromName((String)expectedValue, fieldId));
							} else if(expectedValue instanceof Long) {
								expectedIds.add(((Long)expectedValue).toString());
							} else {
								throw new Exception("Expected Value format not supportes :"+expectedValue);
							}
						}
						// look for any value
						for( String expectedId : expectedIds ) {
							// Matches if any expected id is among the value's ids. Example:
							// expected abc resolves to 10000 and the clause value 10000 gives the
							// id 10000, so the value matches.
							isExpectedValue = isExpectedValue || ids.contains(expectedId );
						}
					}

				}

			}

		}

		if(isExpectedValue) {

			clauseConsumerContext.hasContextToCollect = true;
		}

		// Counting and recording happen for every value, matched or not, so the totals describe
		// the whole clause and not just its matches.
		clauseConsumerContext.collectCount++;
		clauseConsumerContext.increaseValueCount();
		clauseConsumerContext.addValueFor(_handlingClause.clauseName,value);
		clauseConsumerContext.addIdsFor(_handlingClause.clauseName,ids);

		return clauseConsumerContext;
	}

	/**
	 * Keyed by lower-cased field name, and an empty map makes every field and every value
	 * expected.
	 */
	Map<String, List<Object>> expectedKeyValues = new HashMap<String, List<Object>>();


	public Map<String, List<Object>> getExpectedKeyValues() {
		return expectedKeyValues;
	}

	public boolean isIgnoreInvalidFilter() {
		return ignoreInvalidFilter;
	}

	public void setIgnoreInvalidFilter(boolean ignoreInvalidFilter) {
		this.ignoreInvalidFilter = ignoreInvalidFilter;
	}
}
