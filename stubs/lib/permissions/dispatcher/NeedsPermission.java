/*
 * Stand-in for PermissionsDispatcher's @NeedsPermission: marks a method that needs the given permissions.
 * No processor reads it here; the app asks for the permissions itself.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
