/* Stand-in for the Jira API type com.atlassian.jira.security.xsrf.RequiresXsrfCheck: only the members the plug-ins use. */
package com.atlassian.jira.security.xsrf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an action command whose request must carry a valid XSRF token. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface RequiresXsrfCheck {
}
