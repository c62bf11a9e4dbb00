/*
 * Callback with no arguments and no result, run by invoke.
 */
package com.bravavik.android.device;

public interface Task {
    void invoke();
}
