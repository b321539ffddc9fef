/* Stand-in for the Jira API type com.atlassian.jira.issue.fields.rest.json.beans.UserJsonBean: only the members the plug-ins use. */
package com.atlassian.jira.issue.fields.rest.json.beans;

import javax.xml.bind.annotation.XmlRootElement;

/** A user as Jira's REST API shows it. */
@XmlRootElement
public class UserJsonBean {
    private String self;
    private String key;
    private String name;
    private String emailAddress;
    private String displayName;
    private boolean active;

    public UserJsonBean() {
    }

    public UserJsonBean(String self, String key, String name, String emailAddress, String displayName, boolean active) {
        this.self = self;
        this.key = key;
        this.name = name;
        this.emailAddress = emailAddress;
        this.displayName = displayName;
        this.active = active;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
