/*
 * Defines the contract for validating, creating, reading, updating, listing and deleting filter
 * collectors and their criteria, together with the result types those calls return. Each result
 * extends Jira's ServiceResultImpl, so it carries an ErrorCollection next to an optional entity, a
 * list of entities, or a set of EntityReason codes. Validation is a call separate from create and
 * update. It takes a flag that says whether the bean describes a new entity, and it hands back
 * either the accepted bean or the reasons it was rejected.
 */
package com.garbelia.fae.bc;

import com.garbelia.fae.ao.CollectorCriteria;
import com.garbelia.fae.ao.FilterCollector;
import com.garbelia.fae.rest.filterCollector.bean.CollectorCriteriaBean;
import com.garbelia.fae.rest.filterCollector.bean.FilterCollectorBean;
import com.atlassian.annotations.PublicApi;
import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.util.ErrorCollection;

import java.security.cert.CertPathValidatorException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface FilterCollectorManager {
		
	/**
	 * Flat form of criteria creation; the list and map arguments arrive as plain collections, and
	 * the implementation turns them into JSON strings before handing them to storage.
	 */
	FilterCollectorCriteriaResult createFilterCollectorCriteria(Long _collectorId, String _filterOwner,
																								     String _filterNamePattern, 
																								     List<String> _projectInBoardFilter, 
																								     List<String> _projectsMembersOwned, 
																								     Map<String, List<Object>> _expectedKeyValues, 
																								     Boolean _onlySharedFilters, Boolean _onlyValidFilters);

	/**
	 * Bean form that unpacks the bean's fields into the flat overload above; the bean's own ID is
	 * not passed on, only its collector ID.
	 */
	FilterCollectorCriteriaResult createFilterCollectorCriteria(CollectorCriteriaBean _bean);

	/**
	 * With _isCreation false, the bean must carry an ID that names existing criteria; with true,
	 * ID checks are skipped entirely.
	 */
	CriteriaValidationResult validateFilterCollectorCriteria(CollectorCriteriaBean _bean, boolean _isCreation);

	
	FilterCollectorResult updateFilterCollector(Long _id, String _name, String _description);

	FilterCollectorResult getFilterCollector(Long _id);
	
	FilterCollectorResult updateFilterCollector(FilterCollectorBean _bean);
	FilterCollectorResult createFilterCollector(String _name, String _description);

	FilterCollectorResult createFilterCollector(FilterCollectorBean _bean);

	FilterCollectorValidationResult validateFilterCollector(FilterCollectorBean _bean, boolean _isCreation);
	
	FilterCollectorResults getFilterCollectors();	

	/**
	 * The only method here that declares a checked exception; the implementation logs a failure
	 * and rethrows it wrapped, with the collector in the message.
	 */
	void deleteFilterCollector(FilterCollector filterCollector) throws Exception;
	
	/**
	 * Result for a single collector; the error-only constructor leaves the entity null, so callers
	 * check the errors before reading it.
	 */
	public static class FilterCollectorResult extends EntityResult<FilterCollector>{
		public FilterCollectorResult(ErrorCollection errorCollection) {
			super(errorCollection);			
		}
		public FilterCollectorResult(ErrorCollection errorCollection, FilterCollector _entity) {
			super(errorCollection, _entity);			
		}
	}

	/**
	 * List result for collectors; the one-argument constructor stores a null list.
	 */
	public static class FilterCollectorResults extends EntityResults<FilterCollector>{
		private static final long serialVersionUID = 1L;
		public FilterCollectorResults(ErrorCollection errorCollection) {
			super(errorCollection);
		}
		public FilterCollectorResults(ErrorCollection errorCollection, List<FilterCollector> _entity) {
			super(errorCollection, _entity);
		}
	}

	/**
	 * Single-criteria counterpart of FilterCollectorResult, with the same null-entity rule for the
	 * error-only constructor.
	 */
	public static class FilterCollectorCriteriaResult extends EntityResult<CollectorCriteria>{
		public FilterCollectorCriteriaResult(ErrorCollection errorCollection) {
			super(errorCollection);			
		}
		public FilterCollectorCriteriaResult(ErrorCollection errorCollection, CollectorCriteria _entity) {
			super(errorCollection, _entity);			
		}
	}
	
	public static class FilterCollectorCriteriaResults extends EntityResults<CollectorCriteria>{
		private static final long serialVersionUID = 1L;
		public FilterCollectorCriteriaResults(ErrorCollection errorCollection) {
			super(errorCollection);
		}
		public FilterCollectorCriteriaResults(ErrorCollection errorCollection, List<CollectorCriteria> _entity) {
			super(errorCollection, _entity);
		}
	}
		

	/**
	 * Generic carrier pairing an ErrorCollection, held by ServiceResultImpl, with at most one
	 * entity.
	 */
	@PublicApi
	static class EntityResult<E> extends ServiceResultImpl {
		private static final long serialVersionUID = 1L;
		private final E entity;

		public EntityResult(ErrorCollection errorCollection) {
			// Delegates so that an errors-only result always has a null entity.
			this(errorCollection, null);
		}

		public EntityResult(ErrorCollection errorCollection, E _entity) {
			super(errorCollection);
			this.entity = _entity;
		}

		public E getEntity() {
			return this.entity;
		}
	}
	@PublicApi
	static class EntityResults<E> extends ServiceResultImpl {
		private static final long serialVersionUID = 1L;
		private final List<E> entities;

		public EntityResults(ErrorCollection errorCollection) {
			this(errorCollection, null);
		}

		public EntityResults(ErrorCollection errorCollection, List<E> _entities) {
			super(errorCollection);
			this.entities = _entities;
		}

		public List<E> getEntities() {
			return this.entities;
		}
	}
	
	/**
	 * Machine-readable codes returned beside the localised messages; the implementation uses
	 * UNKNWON for IDs or user names that do not resolve, and INVALID_SYNTAX both for bad regexes
	 * and for unknown project keys.
	 */
	static enum EntityReason implements CertPathValidatorException.Reason {
		UNKNWON, FORBIDDEN, MISSING_FIELD, BAD_NAME, DUPLICATE_NAME, INVALID_SYNTAX
	}
	
	/**
	 * Holds either an accepted entity or a set of rejection reasons, never both: the reasons
	 * constructor nulls the entity, and the entity constructor sets the reasons to empty.
	 */
	static class AbstractSchemeValidationResult<E, R> extends ServiceResultImpl {
		private static final long serialVersionUID = 1L;
		private final E entity;
		private final Set<R> reasons;


		

		public AbstractSchemeValidationResult(ErrorCollection errorCollection, Set<R> _reasons) {
			super(errorCollection);
			this.entity = null;
			// unmodifiableSet gives callers a read-only view of the set passed in, so getReasons
			// cannot be used to change it; a null set makes this constructor throw.
			this.reasons = Collections.unmodifiableSet(_reasons);
		}
		public AbstractSchemeValidationResult(ErrorCollection errorCollection, E _entity) {
			super(errorCollection);
			// An immutable empty set, so getReasons never returns null on the success path.
			this.reasons = Collections.emptySet();
			this.entity = _entity;
		}

		public  E getEntity() {
			return this.entity;
		}
		public Set<R> getReasons() {
			return this.reasons;
		}

	} 

	@PublicApi
	static class FilterCollectorValidationResult extends AbstractSchemeValidationResult<FilterCollectorBean, EntityReason> {
		public FilterCollectorValidationResult(ErrorCollection errorCollection, Set<EntityReason> _reasons) {
			super(errorCollection, _reasons);
		}
		public FilterCollectorValidationResult(ErrorCollection errorCollection, FilterCollectorBean _filterCollectorBean) {
			super(errorCollection, _filterCollectorBean);
		}		
	} 

	@PublicApi
	static class CriteriaValidationResult extends AbstractSchemeValidationResult<CollectorCriteriaBean, EntityReason> {
		public CriteriaValidationResult(ErrorCollection errorCollection, Set<EntityReason> _reasons) {
			super(errorCollection, _reasons);
		}
		public CriteriaValidationResult(ErrorCollection errorCollection, CollectorCriteriaBean _filterCollectorCriteriaBean) {
			super(errorCollection, _filterCollectorCriteriaBean);
		}		
	} 

}
