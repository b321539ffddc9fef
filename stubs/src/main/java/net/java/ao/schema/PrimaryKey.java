/* Stand-in for the ActiveObjects annotation net.java.ao.schema.PrimaryKey: marks the key getter; value is the column name. */
package net.java.ao.schema;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PrimaryKey {
    String value() default "ID";
}
