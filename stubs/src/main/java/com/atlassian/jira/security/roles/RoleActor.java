/* Stand-in for the Jira API type com.atlassian.jira.security.roles.RoleActor: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.security.roles;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Set;

public interface RoleActor {
    /** Actor type, e.g. "atlassian-user-role-actor". */
    String getType();

    /** The actor's parameter: the user key for a user actor. */
    String getParameter();

    String getDescriptor();

    Long getProjectRoleId();

    Long getProjectId();

    Set<ApplicationUser> getUsers();

    boolean contains(ApplicationUser user);
}
