/*
 * Computes display styles for workflow transitions from OSWorkflow meta attributes, producing maps
 * from transition id to TransitionStyleBean. A transition's own button and font attributes take
 * priority; otherwise it inherits the default style of the path named in its path attribute.
 * Per-path defaults are gathered into a WorkflowPathStyles built fresh on each call, from the
 * workflow-level attributes first and then from the first initial action's attributes. The
 * issue-context variant also filters transitions by walking them in order and tracking the normal
 * path from the issue's current step.
 */
package com.garbelia.admin.workflow;

import com.garbelia.admin.rest.bean.TransitionStyleBean;
import com.atlassian.jira.workflow.JiraWorkflow;
import com.opensymphony.workflow.loader.ActionDescriptor;
import com.opensymphony.workflow.loader.WorkflowDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.UriInfo;

public class WorkflowAccessorFactoryImpl implements WorkflowAccessorFactory
{
    private UriInfo uriInfo;

	public WorkflowAccessorFactoryImpl()
    {

    }

	/**
	 * Copies only the transition's own button and font attributes without consulting path
	 * defaults; an absent attribute is passed to its setter as null.
	 */
	public TransitionStyleBean createTransitionStyleBean(ActionDescriptor _actionDescriptor)
    {
        TransitionStyleBean transitionStyleBean = new TransitionStyleBean(_actionDescriptor.getId(),null) ;
 		transitionStyleBean.setButtonStyle((String) _actionDescriptor.getMetaAttributes().get(WorkflowAccessor.WORKFLOW_TRANSITION_BUTTON_STYLE));
 		transitionStyleBean.setFontStyle((String)_actionDescriptor.getMetaAttributes().get(WorkflowAccessor.WORKFLOW_TRANSITION_FONT_STYLE));
 		return transitionStyleBean;
    }
	
	// returns the style defined on the transition itself, otherwise the default style of its path
	public TransitionStyleBean getTransitionStyleBean(WorkflowPathStyles _workflowPathStyles,ActionDescriptor _actionDescriptor)
	{
		TransitionStyleBean transitionStyleBean = null;
		String transitionButtonStyle = (String) _actionDescriptor.getMetaAttributes().get(WorkflowAccessor.WORKFLOW_TRANSITION_BUTTON_STYLE);
		String transitionFontStyle = (String)_actionDescriptor.getMetaAttributes().get(WorkflowAccessor.WORKFLOW_TRANSITION_FONT_STYLE);
		
		// if a style is defined on transition level, it serves as TransitionStyle
 		if (transitionButtonStyle != null || transitionFontStyle!=null )
 		{
 			transitionStyleBean = new TransitionStyleBean(_actionDescriptor.getId(),null,transitionButtonStyle,transitionFontStyle);
 		}
 		
 		// by default it's constituted by default style for a path
 		if (transitionStyleBean == null )
 		{
 			// Reached only when neither own style is set; an action with no path attribute, or
 			// with a path name that has no entry in the map, yields null.
 			String workflowPath = (String) _actionDescriptor.getMetaAttributes().get(WorkflowAccessor.WORKFLOW_PATH_MODE);
 			if (workflowPath != null)
 			{
 				TransitionStyleBean workflowPathTransitionStyleBean = _workflowPathStyles.transitionStyleBeanByPath.get(workflowPath);
 				if (workflowPathTransitionStyleBean != null)
 				{
 					// A fresh bean is built so that the shared per-path template (id -1) is never
 					// handed out carrying this transition's id.
 					transitionStyleBean = new TransitionStyleBean(_actionDescriptor.getId(),workflowPath,workflowPathTransitionStyleBean.getButtonStyle(),workflowPathTransitionStyleBean.getFontStyle());
 				}
 			}
 		}
 		
 		return transitionStyleBean;
	}

	  /**
	   * A null collection gives an empty map, and actions with the same id keep the bean of the
	   * last one.
	   */
	  public Map<Integer,TransitionStyleBean> createTransitionStyleBeans(Collection<ActionDescriptor> _actions)
	    {
	    	Map<Integer,TransitionStyleBean>  transitionStyles = new HashMap<Integer,TransitionStyleBean> ();
	    	if (_actions != null)
	    	{
		        for ( ActionDescriptor actionDescriptor : _actions)
		        {
		        	TransitionStyleBean transitionStyleBean = createTransitionStyleBean(actionDescriptor);
		        	transitionStyles.put(transitionStyleBean.getId(),transitionStyleBean);
		        }
	    	}
	    	return transitionStyles;
	    }

	  
	/**
	 * Per-call store of default styles keyed by path name; its beans carry id -1 and serve only as
	 * templates.
	 */
	class WorkflowPathStyles
	{
		public Map<String,TransitionStyleBean> transitionStyleBeanByPath = new HashMap<String,TransitionStyleBean>();
	}
	
	/**
	 * Get-or-create: the placeholder id -1 marks a path default rather than a real transition.
	 */
	private TransitionStyleBean getTransitionStyleBean(WorkflowPathStyles _workflowPathStyles, String _path)
	{
		TransitionStyleBean transitionStyleBean = _workflowPathStyles.transitionStyleBeanByPath.get(_path);
		if (transitionStyleBean == null ) 
		{
			transitionStyleBean = new TransitionStyleBean(-1,_path);
			_workflowPathStyles.transitionStyleBeanByPath.put(_path, transitionStyleBean);
		}
		return transitionStyleBean;
	}
	
	/**
	 * Null or empty values leave the bean's current style untouched, so a later source overrides
	 * only the styles it actually sets.
	 */
	private void initTransitionStyleBean(TransitionStyleBean _styleBean,  Map _metaAttributes,  String _path)
	{
		// path styles are stored under "<path>_<style attribute>" keys
		String stylePrefix = _path+"_";
		
		String transitionButtonStyleKey = stylePrefix+WorkflowAccessor.WORKFLOW_TRANSITION_BUTTON_STYLE;
		String transitionButtonStyle = (String) _metaAttributes.get(transitionButtonStyleKey);
	    if (transitionButtonStyle != null && !transitionButtonStyle.equals("") )
 		{
 			_styleBean.setButtonStyle(transitionButtonStyle);
 		}
		String transitionFontStyleKey = stylePrefix+WorkflowAccessor.WORKFLOW_TRANSITION_FONT_STYLE;
		String transitionFontStyle = (String)  _metaAttributes.get(transitionFontStyleKey);
		if (transitionFontStyle != null && !transitionFontStyle.equals("") )
 		{
 			_styleBean.setFontStyle(transitionFontStyle);
 		}	
	}
	
	private void loadWorkflowStylePath(WorkflowPathStyles _workflowPathStyles,Map _metaAttributes, String _path)
	{
		TransitionStyleBean transitionStyleBean = getTransitionStyleBean(_workflowPathStyles,_path);		
		initTransitionStyleBean(transitionStyleBean,_metaAttributes,_path);
		_workflowPathStyles.transitionStyleBeanByPath.put(_path, transitionStyleBean);
	}
	
	/**
	 * Loads all three known paths; calling it again on the same object layers new values over the
	 * earlier ones.
	 */
	private WorkflowPathStyles loadWorkflowPathStyles(WorkflowPathStyles _workflowPathStyles,Map _metaAttributes)
	{
		
		loadWorkflowStylePath(_workflowPathStyles, _metaAttributes, WorkflowAccessor.WORKFLOW_NORMAL_PATH );
		loadWorkflowStylePath(_workflowPathStyles, _metaAttributes, WorkflowAccessor.WORKFLOW_ALTERNATE_PATH );
		loadWorkflowStylePath(_workflowPathStyles, _metaAttributes, WorkflowAccessor.WORKFLOW_EXCEPTION_PATH );
		
		return _workflowPathStyles;
	}
	
	private WorkflowPathStyles getWorkflowPathStyles(WorkflowDescriptor _workflowDescriptor)
	{
		WorkflowPathStyles workflowPathStyles = new  WorkflowPathStyles();
		
		// Workflow-level attributes load first and the first initial action's attributes second,
		// so for example a normalPath_ button style on the initial action replaces one set on the
		// workflow. At least one initial action must exist, since index 0 is read directly.
		loadWorkflowPathStyles(workflowPathStyles,_workflowDescriptor.getMetaAttributes());
		ActionDescriptor initialActionDescriptor  = (ActionDescriptor)_workflowDescriptor.getInitialActions().get(0);
		loadWorkflowPathStyles(workflowPathStyles,initialActionDescriptor.getMetaAttributes());

		return workflowPathStyles;
	}
	
	private boolean isGlobalAction(WorkflowDescriptor _workflowDescriptor,ActionDescriptor _actionDescriptor)
	{
		// An action counts as global only if the descriptor's global action list reports it
		// through contains.
		return _workflowDescriptor.getGlobalActions().contains(_actionDescriptor);	
	}

	
	/**
	 * Transitions are processed in list order, which is opsbar-sequence order when the context
	 * comes from WorkflowAccessorImpl. Until tracking starts, every styled action is shown except
	 * global normal-path ones; a global normal-path action whose unconditional result leads to the
	 * active step starts tracking but stays hidden itself. From then on, non-global actions and
	 * global normal-path actions are shown, and other global actions are hidden.
	 */
	@Override
	public Map<Integer,TransitionStyleBean> createTransitionStyleBeans(WorkflowAccessor.WorkflowIssueContext _workflowIssueContext)
	{
		Map<Integer,TransitionStyleBean>  transitionStyles = new HashMap<Integer,TransitionStyleBean> ();

		WorkflowPathStyles workflowPathStyles = this.getWorkflowPathStyles(_workflowIssueContext.workflowDescriptor);
		
	    if (_workflowIssueContext.actionDescriptors != null)
	    {
	    	// Example with active step 3: a global normalPath action A to step 3 is hidden and
	    	// turns tracking on; then a global normalPath action B to step 4 is shown, a global
	    	// exceptionPath action C is hidden, and a non-global action D is shown.
	    	boolean doTracking = false;
	    	for (ActionDescriptor actionDescriptor : _workflowIssueContext.actionDescriptors)
	        {
	    		boolean displayAction = false;
	        	TransitionStyleBean transitionStyleBean = actionDescriptor == null ? null : this.getTransitionStyleBean(workflowPathStyles,actionDescriptor);
	        	// Ids that match no action, and actions with neither an own style nor a known path
	        	// style, are dropped entirely.
	        	if (transitionStyleBean != null)
	        	{
	        		
	        		boolean isNormalPath = transitionStyleBean.getPath() != null &&   transitionStyleBean.getPath().equals(WorkflowAccessor.WORKFLOW_NORMAL_PATH);
	        		boolean isGlobalAction = this.isGlobalAction(_workflowIssueContext.workflowDescriptor, actionDescriptor);
	        		// The active step must be non-null whenever a styled action exists; the
	        		// action's target step id is compared with that step's id.
	        		boolean isLinkedToCurrentStep = actionDescriptor.getUnconditionalResult().getStep() == _workflowIssueContext.activeStepDescriptor.getId();
          	
	        		if ( doTracking ) // we're doing path tracking
	        		{
	        			if ((isNormalPath && isGlobalAction) ||   // we stay on this path
	        				(!isGlobalAction)	 ) // if not a global action => we continue whatever the path we displays
	        			{
	        				displayAction = true;
	        			}	
	        		}
	        		else // we're not tracking the path
	        		{
	        			if ( isNormalPath  && isGlobalAction)
	        			{
	        				if ( isLinkedToCurrentStep ) // path tracking startup
	        				{
	        					doTracking = true;
	        				}
	        			}
	        			else
	        			{
	        				displayAction = true;
	        			}
	        		}
	        		
	        		
	        		if( displayAction )
	        		{
	        			transitionStyles.put(transitionStyleBean.getId(),transitionStyleBean);
	        		}
	        	}
	        }
	    }
		
		return transitionStyles;
	}
	
	@Override
	public Map<Integer,TransitionStyleBean> createTransitionStyleBeans(JiraWorkflow _jiraWorkflow)
	{
		WorkflowDescriptor workflowDescriptor = _jiraWorkflow.getDescriptor();
		Map<Integer,TransitionStyleBean>  transitionStyles = new HashMap<Integer,TransitionStyleBean> ();
		
		String prefix = "";
		Map metaAttributes = workflowDescriptor.getMetaAttributes();
		String buttonStyleAttr = (String) metaAttributes.get(prefix+WorkflowAccessor.WORKFLOW_TRANSITION_BUTTON_STYLE);
		
		return null;
	}
	
    /**
     * @return the uriInfo
     */
    public UriInfo getUriInfo()
    {
        return uriInfo;
    }

    /**
     * @param uriInfo to set uriInfo
     */
    public void setUriInfo(UriInfo uriInfo)
    {
        this.uriInfo = uriInfo;
    }
  }
