/*
 * Stand-in for RxFFmpeg's RxFFmpegInvoke (not served), whose FFmpeg is built for Android: it runs
 * Debian's ffmpeg and ffprobe programs instead. runCommandRxJava runs the command on a worker
 * thread and reports the progress that ffmpeg prints; cancelling the subscription ends the
 * process. getMediaInfo gives ffprobe's bit_rate and duration lines for a file.
 */
package io.microshow.rxffmpeg;

import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");

    private boolean debug;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            try {
                run(command, emitter);
            } catch (Exception e) {
                // Also the InterruptedException of a run that was cancelled, which is not delivered.
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
        Process process = new ProcessBuilder(command)
                .redirectInput(new File("/dev/null"))
                .redirectOutput(new File("/dev/null"))
                .start();
        emitter.setCancellable(process::destroy);
        long duration = 0;
        String last = "";
        // ffmpeg ends its status lines with '\r' as it rewrites them.
        Scanner lines = new Scanner(process.getErrorStream(), "UTF-8").useDelimiter("[\r\n]+");
        while (lines.hasNext()) {
            String line = lines.next();
            if (debug) {
                Log.d("RxFFmpeg", line);
            }
            Matcher m = DURATION.matcher(line);
            if (duration == 0 && m.find()) {
                duration = millis(m);
            }
            m = TIME.matcher(line);
            if (m.find() && duration > 0) {
                long time = millis(m);
                emitter.onNext(new RxFFmpegProgress((int) Math.min(100, time * 100 / duration), time));
            }
            last = line;
        }
        int code = process.waitFor();
        if (code == 0) {
            emitter.onComplete();
        } else {
            emitter.tryOnError(new RuntimeException("ffmpeg exited with " + code + ": " + last));
        }
    }

    public String getMediaInfo(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=bit_rate,duration", "-of", "default=nw=1", path).start();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor();
            return out;
        } catch (Exception e) {
            return "";
        }
    }

    private static long millis(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }
}
