package com.saima.library.anotate;

/**
 * Reads the layout annotations of activities, fragments and dialogs.
 */
public class AnotateHelper {

    /**
     * The layout of {@link BindLayout} on the object's class, or 0 when the class has none.
     */
    public static int getBindLayout(Object object) {
        // BindLayout isn't @Inherited, so a subclass must carry its own annotation or it gets 0.
        BindLayout bindLayout = object.getClass().getAnnotation(BindLayout.class);
        return bindLayout != null ? bindLayout.value() : 0;
    }
}
