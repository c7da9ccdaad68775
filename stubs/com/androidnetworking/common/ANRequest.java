// Stand-in for Fast Android Networking's com.androidnetworking.common.ANRequest and its
// DownloadBuilder (not served here): a download of a URL into dirPath/fileName through
// HttpURLConnection on a worker thread, with progress and the result posted to the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ANRequest {

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        // All requests run alike in this stand-in.
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    private final String url;
    private final File file;
    private final Object tag;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadProgressListener progressListener;
    private volatile boolean cancelled;

    private ANRequest(DownloadBuilder builder) {
        url = builder.url;
        file = new File(builder.dirPath, builder.fileName);
        tag = builder.tag;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Starts the download; the listener hears of its end unless the request is cancelled. */
    public void startDownload(final DownloadListener listener) {
        AndroidNetworking.enqueue(this, new Runnable() {
            @Override
            public void run() {
                try {
                    download();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) listener.onDownloadComplete();
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) listener.onError(e instanceof ANError ? (ANError) e : new ANError(e.toString(), e));
                        }
                    });
                } finally {
                    AndroidNetworking.finished(ANRequest.this);
                }
            }
        });
    }

    /** Tag given with setTag, used by AndroidNetworking.cancel. */
    public Object getTag() {
        return tag;
    }

    /** Stops the transfer at its next chunk; no more callbacks are made. */
    public void cancel() {
        cancelled = true;
    }

    private void download() throws IOException, ANError {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setInstanceFollowRedirects(true);
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new ANError("HTTP " + code + " " + conn.getResponseMessage(), null);
            }
            final long total = conn.getContentLengthLong();
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory()) dir.mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[16 * 1024];
                long done = 0;
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long sofar = done;
                    if (progressListener != null) post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled && progressListener != null) progressListener.onProgress(sofar, total);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
