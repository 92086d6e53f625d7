/*
 * Stand-in for OpenCV's Android loader (org.opencv.android). The Android build's native libraries
 * can't load on this JVM, so initDebug loads those of org.openpnp:opencv, whose org.opencv classes
 * then do the work. There is no OpenCV Manager app: initAsync reports what initDebug gives.
 */
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {
    public static final String OPENCV_VERSION_3_0_0 = "3.0.0";

    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        callback.onManagerConnected(initDebug() ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return true;
    }
}
