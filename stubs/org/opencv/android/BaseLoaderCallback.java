/*
 * Stand-in for OpenCV's Android BaseLoaderCallback (org.opencv.android): a status other than
 * SUCCESS is only logged.
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

    public BaseLoaderCallback(Context context) {
    }

    @Override
    public void onManagerConnected(int status) {
        Log.e("OpenCVLoader", "OpenCV failed to load: " + status);
    }
}
