/*
 * Implements the manager by passing storage calls to FilterCollectorService and adding input
 * checks on top of it. Both validation methods collect messages localised for the logged-in user,
 * plus an EnumSet of reasons. They return the reasons if any error was recorded, otherwise the
 * bean itself. Create, update and list pass their arguments straight to the service and return an
 * empty error collection; criteria creation first serialises its list and map arguments with
 * JsonBeanHelper. Deletion logs any service failure and rethrows it wrapped in a new exception.
 */
package com.garbelia.fae.bc;

import com.garbelia.fae.ao.CollectorCriteria;
import com.garbelia.fae.ao.FilterCollector;
import com.garbelia.fae.ao.service.FilterCollectorService;
import com.garbelia.fae.json.JsonBeanHelper;
import com.garbelia.fae.rest.filterCollector.bean.CollectorCriteriaBean;
import com.garbelia.fae.rest.filterCollector.bean.FilterCollectorBean;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.jira.util.SimpleErrorCollection;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.StringUtils;
import org.jfree.util.Log;

public class FilterCollectorManagerImpl implements FilterCollectorManager {

	/**
	 * Factory asked on every call for an I18nHelper bound to the current user, so the helper
	 * itself is not kept.
	 */
	protected final I18nHelper.BeanFactory i18n;
	protected final JiraAuthenticationContext jiraAuthenticationContext;
	private final UserManager	userManager;
	private final ProjectManager	projectManager;
	private final FilterCollectorService	filterCollectorService;
	private final JsonBeanHelper	jsonBeanHelper;

	public FilterCollectorManagerImpl(
			final I18nHelper.BeanFactory _i18n,
			final JiraAuthenticationContext _jiraAuthenticationContext,
			final UserManager _userManager,
			final ProjectManager _projectManager,
			final FilterCollectorService _filterCollectorService) {
		this.i18n = _i18n;
		this.jiraAuthenticationContext = _jiraAuthenticationContext;

		this.userManager = _userManager;
		this.projectManager = _projectManager;
		this.filterCollectorService = _filterCollectorService;

		// One helper is fetched at construction and reused for every criteria creation to turn
		// collections into JSON.
		this.jsonBeanHelper = JsonBeanHelper.getInstance(null);
	}
	
	protected I18nHelper getI18nBean() {
		// Looked up per call, not cached, so messages follow whichever user is logged in when
		// validation runs.
		return this.i18n.getInstance(this.jiraAuthenticationContext.getLoggedInUser());
	}

	@Override
	public FilterCollectorResults getFilterCollectors() {
		ErrorCollection errors = new SimpleErrorCollection();
		// The service's list is wrapped as returned, with no copy and no error ever recorded.
		List<FilterCollector> filterCollectors =  this.filterCollectorService.getFilterCollectors();		
		final FilterCollectorResults results = new FilterCollectorResults(errors, filterCollectors);
		return results;
	}

	@Override
	public FilterCollectorValidationResult validateFilterCollector(final FilterCollectorBean _bean, final boolean _isCreation) {
		FilterCollectorValidationResult entityValidationResult = null;
		final I18nHelper i18nBean = this.getI18nBean();
		final SimpleErrorCollection errors = new SimpleErrorCollection();
		final Set<EntityReason> reasons = EnumSet.noneOf(EntityReason.class);
		
		// ID checks apply only to updates; on creation any ID in the bean is ignored.
		if (!_isCreation) {
			// A missing ID skips the service lookup, so the ID field gets either MISSING_FIELD or
			// UNKNWON, never both.
			if (_bean.getId() == null) {
				errors.addError("ID", i18nBean.getText("alkfae.errors.field.required", "ID"));
				reasons.add(EntityReason.MISSING_FIELD);
			} else if (this.filterCollectorService.getFilterCollectorById(_bean.getId()) == null) {

				errors.addError("ID", i18nBean.getText("alkfae.errors.entity.unknown", "ID"));
				reasons.add(EntityReason.UNKNWON);
			} 
		}
		// StringUtils.isEmpty flags only null and "", so a name of "  " passes this check.
		if (StringUtils.isEmpty(_bean.getName())) {

			errors.addError("NAME", i18nBean.getText("alkfae.errors.field.required", "NAME"));
			reasons.add(EntityReason.MISSING_FIELD);
		}
		if (StringUtils.isEmpty(_bean.getDescription())) {

			errors.addError("DESCRIPTION", i18nBean.getText("alkfae.errors.field.required", "DESCRIPTION"));
			reasons.add(EntityReason.MISSING_FIELD);
		} 

		// Example: an update with ID 7 that the service cannot find and an empty name gives two
		// errors and reasons {UNKNWON, MISSING_FIELD}; an empty description too adds a third
		// error, but the EnumSet still holds MISSING_FIELD once.
		if (errors.hasAnyErrors()) {
			entityValidationResult = new FilterCollectorValidationResult(errors, reasons);
		} else {
			entityValidationResult = new FilterCollectorValidationResult(errors, _bean);
		}
		return entityValidationResult;	

	}	
	@Override
	public FilterCollectorResult createFilterCollector(FilterCollectorBean _bean) {
		// No validation happens here, and the bean's ID plays no part in creation.
		return createFilterCollector(_bean.getName(), _bean.getDescription());
	}

	@Override
	public FilterCollectorResult createFilterCollector(String _name, String _description) {
		ErrorCollection errors = new SimpleErrorCollection();
		// Whatever the service returns is wrapped as is; a null return would yield a result with a
		// null entity and no errors.
		FilterCollector filterCollector = this.filterCollectorService.createFilterCollector(_name, _description);
		final FilterCollectorResult result = new FilterCollectorResult(errors, filterCollector);
		return result;
	}

	@Override
	public FilterCollectorResult updateFilterCollector(FilterCollectorBean _bean) {
		// The bean's ID is passed through unchecked; validateFilterCollector with _isCreation
		// false is the call that confirms it exists.
		return updateFilterCollector(_bean.getId(), _bean.getName(), _bean.getDescription());
	}

	@Override
	public FilterCollectorResult updateFilterCollector(Long _id, String _name, String _description) {
		ErrorCollection errors = new SimpleErrorCollection();
		FilterCollector filterCollector = this.filterCollectorService.updateFilterCollector(_id, _name, _description);
		final FilterCollectorResult result = new FilterCollectorResult(errors, filterCollector);
		return result;
	}
	
	@Override
	public void deleteFilterCollector(FilterCollector _filterCollector) throws Exception { 
		try {
			// Any exception from the service is caught, so runtime failures are also logged and
			// rewrapped.
			this.filterCollectorService.deleteFilterCollector(_filterCollector);
		} catch (Exception ee) {
			String errorMsg = "The _filterCollector " + _filterCollector + " could not be deleted: " + ee.getMessage();
			Log.warn(errorMsg);
			// The original exception is kept as the cause; the message uses the collector's string
			// form.
			throw new Exception(errorMsg, ee); 
		}
	}
		
	@Override
	public FilterCollectorResult getFilterCollector(Long _id) {
		FilterCollectorResult filterCollectorResult = null;
		I18nHelper i18nBean = this.getI18nBean();
		SimpleErrorCollection errors = new SimpleErrorCollection();
		final Set<EntityReason> reasons = EnumSet.noneOf(EntityReason.class);
		FilterCollector filterCollector = filterCollectorService.getFilterCollectorById(_id);
		// An unknown ID yields a result whose only content is an error under "ID", with the entity
		// left null.
		if (filterCollector == null) {
			errors.addError("ID", i18nBean.getText("alkfae.errors.entity.unknown", "ID"));
			reasons.add(EntityReason.UNKNWON);
		}
		if (errors.hasAnyErrors()) {
			filterCollectorResult = new FilterCollectorResult(errors);
		} else {
			filterCollectorResult = new FilterCollectorResult(errors, filterCollector);
		}
		return filterCollectorResult;
	}
	
	/**
	 * Not part of the interface; it calls no service and returns an empty error collection with a
	 * null entity.
	 */
	public FilterCollectorCriteriaResult createFilterCollectorCriteria() {
		ErrorCollection errors = new SimpleErrorCollection();
		CollectorCriteria collectorCriteria = null;
		final FilterCollectorCriteriaResult result = new FilterCollectorCriteriaResult(errors, collectorCriteria);
		return result;
	}




	@Override
	public CriteriaValidationResult validateFilterCollectorCriteria(CollectorCriteriaBean _bean, boolean _isCreation) {
		CriteriaValidationResult entityValidationResult = null;
		final I18nHelper i18nBean = this.getI18nBean();
		final SimpleErrorCollection errors = new SimpleErrorCollection();
		final Set<EntityReason> reasons = EnumSet.noneOf(EntityReason.class);
		
		// Same ID rules as collector validation, but existence is checked against stored criteria
		// rather than collectors.
		if (!_isCreation) {
			if (_bean.getId() == null) {
				errors.addError("ID", i18nBean.getText("alkfae.errors.field.required", "ID"));
				reasons.add(EntityReason.MISSING_FIELD);
			} else if (this.filterCollectorService.getCollectorCriteriaById(_bean.getId()) == null) {
	
				errors.addError("ID", i18nBean.getText("alkfae.errors.entity.unknown", "ID"));
				reasons.add(EntityReason.UNKNWON);
			} 
		}

		// The owner is optional; when given, it must resolve to a user by name, or the check fails
		// with UNKNWON.
		if (!StringUtils.isEmpty(_bean.getFilterOwner())) {
			ApplicationUser filterOwner = this.userManager.getUserByName(_bean.getFilterOwner());
			if (filterOwner == null) {
				// Messages from this point use keys under the "orch." prefix, whereas the ID
				// checks use "alkfae.".
				errors.addError("FILTER_OWNER", i18nBean.getText("orch.errors.entity.unknown", "FILTER_OWNER"));
				reasons.add(EntityReason.UNKNWON);			
			}
		}

		if (!StringUtils.isEmpty(_bean.getFilterNamePattern())) {
			try {
				// Compiled only to test the syntax, and the pattern is then thrown away; for
				// example "abc(" has an unclosed group, throws, and records INVALID_SYNTAX with
				// the pattern text in the message.
				Pattern.compile(_bean.getFilterNamePattern());
			} catch (PatternSyntaxException pse) {
				errors.addError("FILTER_NAME_PATTERN", i18nBean.getText("orch.errors.invalid.pattern", _bean.getFilterNamePattern()));
				reasons.add(EntityReason.INVALID_SYNTAX);			
			}
		}

		if (_bean.getProjectInBoardFilter() != null && !_bean.getProjectInBoardFilter().isEmpty()) {
			for (String projectKey: _bean.getProjectInBoardFilter()) {
				// Keys are matched case-insensitively; every unknown key reports under the same
				// field name and adds INVALID_SYNTAX, not UNKNWON.
				if (projectManager.getProjectObjByKeyIgnoreCase(projectKey) == null) {
					errors.addError("PROJECTS_IN_BOARD_FILTER", i18nBean.getText("orch.errors.project.unknown", projectKey));
					reasons.add(EntityReason.INVALID_SYNTAX);				
				}
			};
		}
		if (_bean.getProjectsMembersOwned() != null && !_bean.getProjectsMembersOwned().isEmpty()) {
			for (String projectKey: _bean.getProjectsMembersOwned()) {
				// Same per-key project check as for the board filter list, reported under its own
				// field name.
				if (projectManager.getProjectObjByKeyIgnoreCase(projectKey) == null) {
					errors.addError("PROJECTS_MEMBERS_OWNED", i18nBean.getText("orch.errors.project.unknown", projectKey));
					reasons.add(EntityReason.INVALID_SYNTAX);				
				}
			};
		}

		if (_bean.getExpectedKeyValues() != null && !_bean.getExpectedKeyValues().isEmpty()) {
			for (Map.Entry<String, List<Object>> entry: _bean.getExpectedKeyValues().entrySet()) {
				String fieldId = entry.getKey();
				List value = entry.getValue();
			}
		}


		// Any recorded error selects the reasons constructor, so getEntity is null exactly when
		// the reasons set is non-empty.
		if (errors.hasAnyErrors()) {
			entityValidationResult = new CriteriaValidationResult(errors, reasons);
		} else {
			entityValidationResult = new CriteriaValidationResult(errors, _bean);
		}
		return entityValidationResult;	

	}	

	@Override
	public FilterCollectorCriteriaResult createFilterCollectorCriteria(CollectorCriteriaBean _bean) {

		// Unpacks the bean; getCollectorId ties the new criteria to its collector, while the
		// bean's own ID is not used.
		return createFilterCollectorCriteria(_bean.getCollectorId(), _bean.getFilterOwner(),
			_bean.getFilterNamePattern(), 
			_bean.getProjectInBoardFilter(),
			_bean.getProjectsMembersOwned(), 
			_bean.getExpectedKeyValues(), 
			_bean.getOnlySharedFilters(), 
			_bean.getOnlyValidFilters());

	}


	public FilterCollectorCriteriaResult createFilterCollectorCriteria(Long _collectorId,String _filterOwner,String _filterNamePattern,	List<String> _projectInBoardFilter,List<String> _projectsMembersOwned,Map<String, List<Object>> _expectedKeyValues,Boolean _onlySharedFilters, Boolean _onlyValidFilters) {
		ErrorCollection errors = new SimpleErrorCollection();


		// The service takes these collections as JSON strings, so all three are serialised before
		// the call.
		String projectsMembersOwned = jsonBeanHelper.toJson(_projectsMembersOwned);

		String projectInBoardFilter = this.jsonBeanHelper.toJson(_projectInBoardFilter);
		String expectedKeyValues = this.jsonBeanHelper.toJson(_expectedKeyValues);

		// No checks run here; validateFilterCollectorCriteria is the separate call that verifies
		// owner, pattern and project keys.
		CollectorCriteria filterCollectorCriteria = this.filterCollectorService.createCollectorCriteria(_collectorId, _filterOwner, _filterNamePattern, projectInBoardFilter, projectsMembersOwned ,expectedKeyValues , _onlySharedFilters,  _onlyValidFilters);
		final FilterCollectorCriteriaResult result = new FilterCollectorCriteriaResult(errors, filterCollectorCriteria);
		return result;
	}	
}
