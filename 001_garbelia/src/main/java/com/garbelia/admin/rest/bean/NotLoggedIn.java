/*
 * JAXB reply holding one boolean notLoggedIn flag that starts false; code can only read it,
 * because the class declares no setter.
 */
package com.garbelia.admin.rest.bean;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class NotLoggedIn
{
    @XmlElement
    private boolean notLoggedIn = false;

    public boolean isNotLoggedIn()
    {
        return this.notLoggedIn;
    }
}
