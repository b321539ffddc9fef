/*
 * Holds the per-request options for building REST beans: the request's UriInfo and the raw expand
 * string, plus two flags derived from that string. The flags can also be set directly, as a caller
 * forcing children to be expanded would do.
 */
package com.garbelia.fae.rest.filterCollector;

import javax.ws.rs.core.UriInfo;

public class BeanFactoryContext {
    private UriInfo uriInfo;
    private String expand;
    
    private boolean expandOps = false;
    private boolean expandChildren = false;
    
    public BeanFactoryContext() {
    }
    
    public BeanFactoryContext(UriInfo _uriInfo) {
        this();
        uriInfo = _uriInfo;
    }
    public BeanFactoryContext(UriInfo _uriInfo, String _expand) {
        this(_uriInfo);
        this.expand = _expand;
        
        // A plain substring test on the whole string: "children,operations" sets both flags,
        // "operations" sets only expandOps, and a null expand leaves both false.
        expandOps = (_expand != null && _expand.contains("operations"));
        expandChildren = (_expand != null && _expand.contains("children"));
    }
    public UriInfo getUriInfo() {
        return uriInfo;
    }
    public void setUriInfo(UriInfo uriInfo) {
        this.uriInfo = uriInfo;
    }
    public boolean isExpandOps() {
        return expandOps;
    }
    public void setExpandOps(boolean expandOps) {
        this.expandOps = expandOps;
    }
    public boolean isExpandChildren() {
        return expandChildren;
    }
    public void setExpandChildren(boolean expandChildren) {
        this.expandChildren = expandChildren;
    }

    public String getExpand() {
        return expand;
    }
}
