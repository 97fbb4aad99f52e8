// Stand-in for mobile-ffmpeg (not served): runs the system "ffmpeg" program (from PATH) with the
// same arguments on a background thread, and reports its exit code on the main thread.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong NEXT_EXECUTION_ID = new AtomicLong(1);

    private FFmpeg() {
    }

    /**
     * Starts ffmpeg with the given arguments and returns the execution id at once. The callback
     * gets the exit code: 0 is success, 1 if ffmpeg could not be started, and
     * Config.RETURN_CODE_CANCEL if the wait was interrupted.
     */
    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = NEXT_EXECUTION_ID.getAndIncrement();
        final List<String> command = new ArrayList<String>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.add("-hide_banner");
        command.add("-loglevel");
        command.add("error");
        command.addAll(Arrays.asList(arguments));

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final int returnCode = runProcess(command);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.apply(executionId, returnCode);
                    }
                });
            }
        }, "ffmpeg-" + executionId);
        thread.setDaemon(true);
        thread.start();
        return executionId;
    }

    static int runProcess(List<String> command) {
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
        builder.redirectError(ProcessBuilder.Redirect.INHERIT);
        Process process;
        try {
            process = builder.start();
        } catch (IOException e) {
            return 1;
        }
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            return Config.RETURN_CODE_CANCEL;
        }
    }
}
