/*
 * Stand-in for RxFFmpeg's progress item (not served): the share of the input done, in percent,
 * and the time reached in the output, in milliseconds.
 */
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
