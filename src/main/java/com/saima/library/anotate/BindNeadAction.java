package com.saima.library.anotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Whether the activity's layout is shown below the shared action bar; without this annotation it is.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindNeadAction {
    /**
     * The default true matches having no annotation; neadAction = false is the setting that
     * changes something.
     */
    boolean neadAction() default true;
}
