/*
 * Loads the native library "utils" when the class is first initialized and exposes one native
 * method.
 */
package com.solviria.offscreen.utils;

public abstract class NativeUtils {
    static {
        // Runs once, on class initialization, before getProKey can be called.
        System.loadLibrary("utils");
    }

    public static native String getProKey();
}
