// Stand-in for the desugaring runtime's com.google.devtools.build.android.desugar.runtime
// ThrowableExtension as the project names it (no registry serves it under this package): prints a
// throwable's stack trace.
package com.google.devtools;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
