package com.saima.library.anotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The string resource shown as the title of the activity's action bar.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindTitle {
    /**
     * Kept at runtime so reflection can read it; the value is a string resource id.
     */
    int value();
}
