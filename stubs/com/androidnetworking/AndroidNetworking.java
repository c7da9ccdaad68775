// Stand-in for Fast Android Networking's com.androidnetworking.AndroidNetworking (not served here):
// initialize, download requests and cancel by tag. Requests run on a small thread pool.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidNetworking {
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final List<ANRequest> running = new ArrayList<>();

    // Nothing to set up: downloads need no context.
    public static void initialize(Context context) {
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    /** Cancels every queued or running request whose tag equals the given one. */
    public static void cancel(Object tag) {
        synchronized (running) {
            for (ANRequest request : running) {
                if (tag != null && tag.equals(request.getTag())) request.cancel();
            }
        }
    }

    public static void enqueue(ANRequest request, Runnable work) {
        synchronized (running) {
            running.add(request);
        }
        executor.execute(work);
    }

    public static void finished(ANRequest request) {
        synchronized (running) {
            running.remove(request);
        }
    }
}
