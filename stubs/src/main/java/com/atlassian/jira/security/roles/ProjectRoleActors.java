/* Stand-in for the Jira API type com.atlassian.jira.security.roles.ProjectRoleActors: only the members the plug-ins and the stand-in's services use. */
package com.atlassian.jira.security.roles;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Set;

public interface ProjectRoleActors {
    Long getProjectId();

    Long getProjectRoleId();

    Set<RoleActor> getRoleActors();

    Set<RoleActor> getRoleActorsByType(String type);

    Set<ApplicationUser> getUsers();

    boolean contains(ApplicationUser user);
}
