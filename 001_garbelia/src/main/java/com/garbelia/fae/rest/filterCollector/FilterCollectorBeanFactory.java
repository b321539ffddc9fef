package com.garbelia.fae.rest.filterCollector;

import com.garbelia.fae.ao.FilterCollector;
import com.garbelia.fae.rest.filterCollector.bean.FilterCollectorBean;

import java.util.List;

import javax.ws.rs.core.UriInfo;

public interface FilterCollectorBeanFactory {

    /**
     * The web location of the operations available on a filterCollector.
     */
    String FILTER_COLLECTOR_OPERATIONS_WEB_LOCATION = "alkfae.admin.filterCollector.operations";
    String FILTER_COLLECTOR_ENTITY_OPERATIONS_WEB_LOCATION = "alkfae.admin.filterCollectorEntity.operations";
    /**
     * The key for the user in the context.
     */
    String CTX_USER = "user";
    /**
     * The key for the filterCollector in the context.
     */
    String CTX_FILTER_COLLECTOR = "filterCollector";

    UriInfo getUriInfo();

    void setUriInfo(UriInfo uriInfo);

    List<FilterCollectorBean> createFilterCollectorBeans(List<FilterCollector> _filterCollectors, BeanFactoryContext _beanCtxt);

    FilterCollectorBean createFilterCollectorBean(FilterCollector filterCollector, BeanFactoryContext beanCtxt);

}
