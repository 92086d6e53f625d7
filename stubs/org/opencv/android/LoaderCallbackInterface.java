/*
 * Stand-in for OpenCV's Android loader callback (org.opencv.android; its Android libraries can't
 * load on this JVM).
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 255;

    void onManagerConnected(int status);
}
