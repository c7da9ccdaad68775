// Stand-in for FFmpegAndroid's com.github.hiteshsondhi88.libffmpeg.FFmpeg, whose ffmpeg binary is
// built for Android devices: each command runs as the arguments after Debian's /usr/bin/ffmpeg, one
// command at a time. Output lines go to onProgress, then onSuccess or onFailure and onFinish, all on
// the main thread.
// The app's own ffmpeg build reads a licence key ("" + Encoder.getAuthKey(..), a number) from the
// first argument and refuses the command unless the key is valid. No valid key exists here, so every
// keyed command is refused; a command without a key (first argument an option) runs.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    static final String BINARY = "/usr/bin/ffmpeg";
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null)
            instance = new FFmpeg();
        return instance;
    }

    // Nothing to copy: the binary is the system's. A machine without it is not supported.
    public void loadBinary(final FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (!new File(BINARY).canExecute())
            throw new FFmpegNotSupportedException("no ffmpeg binary at " + BINARY);
        handler.onStart();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess();
                handler.onFinish();
            }
        });
    }

    /**
     * Unlike the library, which throws IllegalArgumentException for an empty command, this stub
     * accepts an empty array and runs the binary with no arguments.
     */
    public void execute(final String[] cmd, final FFmpegExecuteResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running)
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, only one command runs at a time");
            running = true;
        }
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                runCommand(cmd, handler);
            }
        }, "ffmpeg").start();
    }

    public boolean isFFmpegCommandRunning() {
        return running;
    }

    private void runCommand(String[] cmd, final FFmpegExecuteResponseHandler handler) {
        StringBuilder output = new StringBuilder();
        boolean success = false;
        if (cmd.length > 0 && cmd[0].matches("-?\\d+")) {
            // The licence key check of the app's build: no key is valid here.
            postProgress(handler, "Invalid licence key: command refused");
            output.append("Invalid licence key: command refused\n");
        } else {
            List<String> args = new ArrayList<>();
            args.add(BINARY);
            args.addAll(Arrays.asList(cmd));
            try {
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                process.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    postProgress(handler, line);
                }
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e).append('\n');
            }
        }
        // The process has ended: a handler may start the next command from its callbacks.
        running = false;
        final String message = output.toString();
        final boolean ok = success;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok)
                    handler.onSuccess(message);
                else
                    handler.onFailure(message);
                handler.onFinish();
            }
        });
    }

    private void postProgress(final FFmpegExecuteResponseHandler handler, final String line) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onProgress(line);
            }
        });
    }
}
