package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugar runtime class that Android's build tools bring: prints the trace.
 */
public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
