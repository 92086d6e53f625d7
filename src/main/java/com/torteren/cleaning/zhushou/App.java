/*
 * The application: keeps itself for App.getContext(), and names the folders that compressed
 * pictures and videos go to and the two folders where phones keep screenshots, all under
 * external storage.
 */
package com.torteren.cleaning.zhushou;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class App extends Application {

    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public String getImgPath() {
        return storagePath(Environment.DIRECTORY_PICTURES + "/Compress");
    }

    /**
     * Made on first use, since ffmpeg writes into it but makes no folder.
     */
    public String getVideoPath() {
        String path = storagePath(Environment.DIRECTORY_MOVIES + "/Compress");
        new File(path).mkdirs();
        return path;
    }

    /**
     * 1 gives DCIM/Screenshots, any other value Pictures/Screenshots.
     */
    public String getSystemScreenshotPath(int n) {
        return storagePath((n == 1 ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES) + "/Screenshots");
    }

    private static String storagePath(String folder) {
        return new File(Environment.getExternalStorageDirectory(), folder).getPath();
    }
}
