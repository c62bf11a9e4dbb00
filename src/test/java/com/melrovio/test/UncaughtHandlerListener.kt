package com.melrovio.test

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Bugly (started on the agreed launch) ends the JVM on an uncaught exception unless a default handler
 * was set before it: this one is set before any test runs and only prints.
 */
class UncaughtHandlerListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        // A handler that is already set is kept; only a missing one is filled in.
        if (Thread.getDefaultUncaughtExceptionHandler() == null)
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: $e") }
    }
}
