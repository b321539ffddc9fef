/*
 * Wraps the Jira workflow scheme store to list schemes, filter them through a collector, or cut
 * out one page, while keeping one shared PaginationInfos object in step. That object is built
 * lazily on first request and then reused. Each call that walks the full scheme list resets its
 * item count, and the create and delete event handlers shift the count by one in between. Every
 * getPaginationInfos call also refreshes the enabled flag from the product license and the page
 * size from application properties.
 */
package com.garbelia.admin.workflow;

import com.garbelia.admin.rest.workflows.bean.PaginationInfos;
import com.garbelia.admin.util.ItemCollector;
import com.garbelia.fae.ProductAccessor;
import com.garbelia.jira.web.action.admin.workflow.scheme.ViewSchemesExtended;
import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.event.workflow.WorkflowSchemeCreatedEvent;
import com.atlassian.jira.event.workflow.WorkflowSchemeDeletedEvent;
import com.atlassian.jira.scheme.Scheme;
import com.atlassian.jira.workflow.AssignableWorkflowScheme;
import com.atlassian.jira.workflow.AssignableWorkflowSchemeStore;
import com.atlassian.jira.workflow.OfBizAssignableWorkflowSchemeStore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.log4j.Logger;

public class WorkflowSchemeAccessorImpl implements WorkflowSchemeAccessor {

  protected Logger log = Logger.getLogger(WorkflowSchemeAccessor.class);

  private ApplicationProperties applicationProperties;

  private final AssignableWorkflowSchemeStore assignableWorkflowSchemeStore;

  private final ProductAccessor productAccessor;

  /**
   * Null until getPaginationInfos first runs; the event handlers check for null so that events
   * arriving before any listing do not create it.
   */
  PaginationInfos paginationInfos = null;

  /**
   * Seed count for a newly built PaginationInfos; nothing in this class changes it, so a new
   * object starts at 0 until a listing sets the real count.
   */
  private int workflowSchemesCount = 0;

  public WorkflowSchemeAccessorImpl(ProductAccessor _productAccessor,
                                    ApplicationProperties _applicationProperties,
                                    EventPublisher _eventPublisher) {
    this.productAccessor = _productAccessor;
    applicationProperties = _applicationProperties;
    this.assignableWorkflowSchemeStore = ComponentAccessor.getComponent(OfBizAssignableWorkflowSchemeStore.class);
    _eventPublisher.register(this);
  }

  @Override
  public Iterable<AssignableWorkflowSchemeStore.AssignableState> getAllAssignableWorkflowSchemes() {

    Iterable<AssignableWorkflowSchemeStore.AssignableState> allSchemes = assignableWorkflowSchemeStore.getAll();

    // The count is set only when the store hands back a List, because a plain Iterable would have
    // to be walked to count it; otherwise the previous count is kept.
    if ((allSchemes instanceof List<?>)) {
      int schemeCount = ((List<?>) allSchemes).size();
      getPaginationInfos().setItemsCount(schemeCount);
    }
    return allSchemes;
  }

  @EventListener
  public void handleEvent(WorkflowSchemeCreatedEvent _workflowSchemeCreatedEvent) {

    Scheme scheme = _workflowSchemeCreatedEvent.getScheme();

    log.warn("_workflowSchemeCreatedEvent" + scheme.getId() + "/" + scheme.getName() + " created");

    // Increase pagination items count
    if (paginationInfos != null)
      paginationInfos.increaseItemsCount();

  }

  @EventListener
  public void handleEvent(WorkflowSchemeDeletedEvent _workflowSchemeDeletedEvent) {

    Long schemeId = _workflowSchemeDeletedEvent.getId();
    String schemeName = _workflowSchemeDeletedEvent.getName();

    log.warn("_workflowSchemeDeletedEvent" + schemeId + "/" + schemeName + " deleted");

    // Decrease pagination items count
    if (paginationInfos != null)
      paginationInfos.decreaseItemsCount();

  }

  @Override
  public PaginationInfos getPaginationInfos() {
    if (paginationInfos == null) {
      paginationInfos = new PaginationInfos();
      paginationInfos.setItemsCount(workflowSchemesCount);
    }
    // Both settings are reapplied on every call, not only at creation, so a license change or a
    // new property value shows up on the next request.
    paginationInfos.setEnabled(this.productAccessor.isLicenseValid());
    paginationInfos.setItemPageSize(getItemPageSize());
    return paginationInfos;
  }

  // Returns -1 when no valid page size is configured
  private int getItemPageSize() {
    // Worked cases: property absent gives -1, "25" gives 25, and "abc" throws
    // NumberFormatException and keeps -1; the paging method reads a negative size as no limit.
    int schemePageSize = -1;
    try {

      String schemeMaxOption = applicationProperties.getString(WorkflowSchemeAccessor.SCHEME_PAGE_SIZE);
      if (schemeMaxOption != null)
        schemePageSize = Integer.valueOf(schemeMaxOption);
    } catch (NumberFormatException nfe) {
      ;
    }
    return schemePageSize;

  }

  @Override
  public void collectAssignableWorkflowSchemes(Iterable<AssignableWorkflowSchemeStore.AssignableState> _allSchemes,
                                               ItemCollector<AssignableWorkflowSchemeStore.AssignableState, AssignableWorkflowScheme> _schemeCollector) {

    int schemeCount = 0;

    for (AssignableWorkflowSchemeStore.AssignableState state : _allSchemes) {
      // Every state is counted whether or not it matches, so the item count is the size of the
      // whole list rather than of the filtered result.
      schemeCount++;
      if (_schemeCollector.predicate.test(state)) {
        AssignableWorkflowScheme assignableWorkflowScheme = toAssignableFunction().apply(state);
        _schemeCollector.consumer.accept(assignableWorkflowScheme);
      }
    }
    getPaginationInfos().setItemsCount(schemeCount);

  }

  @Override
  public Iterable<AssignableWorkflowScheme> getAssignableWorkflowSchemesPage(Iterable<AssignableWorkflowSchemeStore.AssignableState> _allSchemes,
                                                                             int _schemeStart,
                                                                             int _schemePageSize) {

    List<AssignableWorkflowScheme> assignableWorkflowSchemes = new ArrayList<>();

    int schemeIdx = 0;
    int schemeCount = 0;

    for (AssignableWorkflowSchemeStore.AssignableState state : _allSchemes) {
      // schemeIdx is 1-based after this increment, so with _schemeStart 10 and _schemePageSize 5
      // the 11th to 15th schemes are taken.
      schemeIdx++;

      // A negative page size, such as the -1 from getItemPageSize, removes the upper bound and
      // takes every scheme after the start; the loop still walks the whole iterable after the page
      // is full.
      if (schemeIdx > _schemeStart && (schemeCount < _schemePageSize || _schemePageSize < 0)) {

        schemeCount++;
        AssignableWorkflowScheme assignableWorkflowScheme = toAssignableFunction().apply(state);
        assignableWorkflowSchemes.add(assignableWorkflowScheme);

      }
    }
    return assignableWorkflowSchemes;
  }

  private Function<AssignableWorkflowSchemeStore.AssignableState, AssignableWorkflowScheme> toAssignableFunction() {
    // The collector and paging paths share this conversion through
    // ViewSchemesExtended.toWorkflowScheme.
    return ViewSchemesExtended::toWorkflowScheme;
  }

}
