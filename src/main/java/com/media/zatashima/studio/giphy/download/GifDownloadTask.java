/*
 * Streams one remote GIF to local storage with Retrofit over OkHttp. onPreExecute notifies the
 * listener, builds the HTTP service from the directory part of the URL and creates the target
 * folder. doInBackground then fetches the file-name part, reusing a local file of matching length,
 * and writes the body in 4 KB chunks. Progress reaches the listener through publishProgress, and
 * the final path or null arrives through onPostExecute on the UI thread.
 */
package com.media.zatashima.studio.giphy.download;

import android.content.Context;
import android.os.AsyncTask;

import com.media.zatashima.studio.utils.AppUtils;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

/**
 * Downloads one GIF into the app or pictures folder and returns its absolute path, or null when the
 * download failed.
 */
public class GifDownloadTask extends AsyncTask<Void, Integer, String> {

    public interface DownloadListener {
        void onStart();

        void onProgress(int percentage);

        void onComplete(String path);
    }

    private GiphyService service;

    private DownloadListener listener;

    private String gifId;
    private String dirPath;
    private String fileName;

    private boolean useAppDir = false;

    public GifDownloadTask(Context context, String id, String path, boolean appDir) {
        gifId = id;
        useAppDir = appDir;
        // The slash stays with the directory, as Retrofit's baseUrl needs it to end in one, so
        // "a/b/c.gif" gives "a/b/" and "c.gif"; a path with no slash leaves an empty directory.
        int delimiter = path.lastIndexOf("/") + 1;
        dirPath = path.substring(0, delimiter);
        fileName = path.substring(delimiter);
    }

    @Override
    protected String doInBackground(Void... params) {
        // Because of @Url, the file name resolves against the base URL, so the request targets the
        // original full path.
        retrofit2.Call<ResponseBody> call = service.fetchGif(fileName);
        ResponseBody response;
        OutputStream out;
        File gifFile = null;

        try {
            response = call.execute().body();

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            long fileSize = response.contentLength();
            InputStream input = new BufferedInputStream(response.byteStream(), 8192);
            String cachePath = useAppDir ? AppUtils.giphyDir : AppUtils.picturesDir;
            // The name is the id plus a folder marker, "_1_" for the app folder and "_0_" for
            // pictures, so id "abc" saved in the app folder becomes "abc_1_.gif".
            gifFile = new File(cachePath, gifId + (useAppDir ? "_1_" : "_0_") + ".gif");
            // A file of exactly the expected length is returned without downloading; when the body
            // reports no length, contentLength is -1 and never matches.
            if (gifFile.isFile()
                    && gifFile.exists()
                    && gifFile.length() == fileSize) {
                return gifFile.getAbsolutePath();
            }

            out = new FileOutputStream(gifFile);

            long startTime = System.currentTimeMillis();
            // number of seconds after which the next progress update is due
            int loop = 1;

            while ((count = input.read(data)) != -1) {
                total += count;
                double fSize = Double.valueOf(fileSize);
                // Sizes are in MiB, so a 3,670,016-byte file gives a total of 3, and 1,572,864
                // bytes read rounds to 2.
                int MBSIZE = ((int) (fSize / Math.pow(1024, 2)));
                double sdValue = Double.valueOf(total);
                double result = Math.round(sdValue / Math.pow(1024, 2));
                // Long arithmetic avoids overflow, so 1,835,008 of 3,670,016 bytes gives 50.
                int percentage = (int) (total * 100 / fileSize);
                DownloadProgress progress = new DownloadProgress();
                progress.setTotalMb(MBSIZE);
                // progress is published at most once per elapsed second
                if (System.currentTimeMillis() - startTime > 1000 * loop) {
                    progress.setDownloadedMb((int) result);
                    progress.setPercent(percentage);
                    publishProgress(percentage);
                    // loop counts seconds from startTime, so after a stall several reads in a row
                    // can each publish until loop catches up with the elapsed time.
                    loop++;
                }
                out.write(data, 0, count);
            }
            out.flush();
            out.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed download leaves no partial file and reports null.
            if (gifFile != null) gifFile.delete();
            return null;
        }
        // On the normal path gifFile was set before any read, so its absolute path is returned.
        return gifFile == null ? null : gifFile.getAbsolutePath();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (listener != null) {
            // Runs on the UI thread with the saved path, or null after a failure.
            listener.onComplete(s);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            // Each publishProgress call passes a single percentage, which is read here as
            // values[0].
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }

        // Init http client
        OkHttpClient.Builder httpBuilder = new OkHttpClient().newBuilder();
        // The same 60-second limit applies to connecting, reading and writing, so a stalled
        // download fails after that long and returns null.
        httpBuilder.connectTimeout(60, TimeUnit.SECONDS);
        httpBuilder.readTimeout(60, TimeUnit.SECONDS);
        httpBuilder.writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient httpClient = httpBuilder.build();

        // Init HTTP service
        Retrofit.Builder retroBuilder = new Retrofit.Builder();
        retroBuilder.baseUrl(dirPath);
        retroBuilder.client(httpClient);
        service = retroBuilder.build().create(GiphyService.class);

        // if GIF path does not exist, create folder
        File file = new File(useAppDir ? AppUtils.giphyDir : AppUtils.picturesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
