/* Stand-in for the ActiveObjects annotation net.java.ao.OneToMany: the getter returns the child entities whose `reverse` getter holds this entity's key. */
package net.java.ao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OneToMany {
    /** Name of the getter, in the child entity type, whose column holds the parent's key. */
    String reverse() default "";
}
