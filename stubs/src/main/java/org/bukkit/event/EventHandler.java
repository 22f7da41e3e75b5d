// Stand-in for the Bukkit API.
package org.bukkit.event;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    /**
     * Only ignoreCancelled, while Bukkit's annotation also has priority.
     */
    boolean ignoreCancelled() default false;
}
