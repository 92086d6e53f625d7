/*
 * Stand-in for RxFFmpeg's RxFFmpegCommandList (io.microshow.rxffmpeg, not served): the arguments
 * of one ffmpeg run, starting with the program and -y, so that an output file is overwritten.
 */
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public RxFFmpegCommandList append(String s) {
        add(s);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
