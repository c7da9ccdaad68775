/*
 * Resolves a video page URL to a direct media link through a JSON info API, then downloads the
 * file into the Movies folder while a dialog shows progress. The constructor picks the API
 * request, builds the dialog and the optional ad. doInBackground fetches the info and sets the
 * file name and path, and onPostExecute starts the AndroidNetworking download or fails. The
 * callback receives the saved path on success and null on failure or cancel, and fail deletes any
 * file already at the path.
 */
package com.media.zatashima.studio.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.utils.AppUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;
import java.util.TimeZone;

import org.json.JSONObject;
import org.pkgit.app.asb_a.R;

public class VideoDownloadTask extends AsyncTask<Void, Integer, String> {

    /**
     * The info API request, not the media link; the media link is a local in doInBackground.
     */
    private String url;
    private String downloadDir;
    private String fileName;
    Dialog dialog;
    DownloadCallback callback;
    /**
     * Set once the info has been read; fail deletes the file at this path if one exists.
     */
    String filePath = null;
    NumberProgressBar progressBar;

    public VideoDownloadTask(Context context, DialogController dialogController, String sourceUrl, DownloadCallback downloadCallback) {
        Calendar calendar = Calendar.getInstance(
                TimeZone.getTimeZone("UTC"));
        calendar.setTime(new Date());
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        // Requests are split by UTC hour: hours 0–12 go to the first host and 13–23 to the second,
        // so 14:00 UTC uses the second.
        if (hours >= 0 && hours <= 12)
            url = "https://media-api-1." + "example/api/info?url=" + Uri.encode(sourceUrl);
        else
            url = "https://media-api-2." + "example/api/info?url=" + Uri.encode(sourceUrl);
        // The system property "media.api.url" points at another service of the same API
        // (e.g. the local stand-in stubs/mediaapi/MediaApiServer).
        if (System.getProperty("media.api.url") != null)
            url = System.getProperty("media.api.url") + "/api/info?url=" + Uri.encode(sourceUrl);

        dialog = dialogController.createDownloadLinkDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog's button cancels the download.
                cancel();
            }
        });

        progressBar = dialog.findViewById(R.id.download_progress);
        final AdView adView = dialog.findViewById(R.id.adView);
        // The ad view appears only once an ad loads and is hidden when it closes or fails to load.
        // With ads off, it is hidden at once.
        if (AppUtils.showAds) {
            AppUtils.initAds(context, this);

            AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                    }
                });

            adView.loadAd(adRequest);
        }
        else
            adView.setVisibility(View.GONE);

        // Files are saved in the Movies folder of external storage.
        downloadDir =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_MOVIES;
        callback = downloadCallback;
    }

    private String readStream(InputStream is) {
        // The \A delimiter matches only at the start of input, so the whole stream is read as one
        // token. An empty stream gives "", which then fails JSON parsing.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    final void cancel() {
        // Stops the request tagged "downloadVideo" in startDownload, then runs the same cleanup as
        // a failure.
        com.androidnetworking.AndroidNetworking.cancel("downloadVideo");
        fail();
    }

    final void fail() {
        dialog.dismiss();

        if (filePath != null) {
            File file = new File(filePath);
            if (file.isFile())
                file.delete();
        }

        if (callback != null)
            callback.onDownloaded(null);
    }

    public interface DownloadCallback {
        public void onDownloaded(String path);
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection conn = null;
        try {
            URL urlconn = new URL(url);
            conn = (HttpURLConnection) urlconn.openConnection();
            if (conn.getResponseCode() == 500)
                return "Server returned HTTP " + conn.getResponseCode()
                        + " " + conn.getResponseMessage();

            InputStream stream = new BufferedInputStream(conn.getInputStream());

            JSONObject json = new JSONObject(readStream(stream));
            // This local url is the media link, and it hides the field that holds the API request.
            String url = json.getJSONObject("info").get("url").toString();

            String name = json.getJSONObject("info").get("title").toString() + "." +
                    json.getJSONObject("info").get("ext").toString();
            // Strips every character that is not a word character, whitespace, dot or hyphen.
            // Title "My: clip?" with ext "mp4" gives "My clip.mp4".
            fileName = name.replaceAll("[^\\w\\s.-]", "");
            filePath = downloadDir + "/" + fileName;

            return url;
        } catch (Exception ex) {
            if (conn != null)
                conn.disconnect();
            // On any failure the result is null, which makes onPostExecute close the dialog
            // and call the callback with null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null)
            startDownload(result);
        else {
            fail();
        }
    }

    public void startDownload(String url) {
        com.androidnetworking.common.ANRequest.DownloadBuilder requestBuilder = com.androidnetworking.AndroidNetworking.download(url, downloadDir,fileName);
        // The tag lets cancel find and stop this request.
        requestBuilder.setTag("downloadVideo");
        requestBuilder.setPriority(com.androidnetworking.common.Priority.HIGH);
        com.androidnetworking.common.ANRequest downloadRequest = requestBuilder.build();
        downloadRequest.setDownloadProgressListener(new com.androidnetworking.interfaces.DownloadProgressListener() {
            @Override
            public void onProgress(long bytesDownloaded, long totalBytes) {
                // Percent downloaded, so 512 of 2048 bytes gives 25.
                progressBar.setProgress( (int) (bytesDownloaded * 100 / totalBytes));
            }
        });

        downloadRequest.startDownload(new com.androidnetworking.interfaces.DownloadListener() {
            @Override
            public void onDownloadComplete() {
                progressBar.setProgress(100);
                dialog.dismiss();

                if (callback != null)
                    callback.onDownloaded(filePath);
            }

            @Override
            public void onError(ANError error) {
                fail();
            }
        });
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
