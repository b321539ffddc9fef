/*
 * Wraps a map from integer keys to TransitionStyleBean values for JAXB output. The constructor
 * copies the given entries into a HashMap that getTransitionStyles creates lazily, so the argument
 * map itself is not kept. A null argument throws at putAll.
 */
package com.garbelia.admin.rest.bean;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TransitionStyleBeans
{
    @XmlElement
    Map<Integer, TransitionStyleBean> transitionStyles;
    
    public TransitionStyleBeans(Map<Integer, TransitionStyleBean> _transitionStyles) 
    {
        this.getTransitionStyles().putAll(_transitionStyles);
    }
    
    public Map<Integer, TransitionStyleBean> getTransitionStyles() 
    {
        // Lazy creation means the getter never returns null, even before any entry is added.
        if(transitionStyles == null) {
            transitionStyles = new HashMap<Integer, TransitionStyleBean>();
        }
    
        return transitionStyles;
    }
}
