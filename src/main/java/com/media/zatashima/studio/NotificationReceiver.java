/*
 * Runs on a notification_action broadcast and compares the current image and video counts with the
 * counts stored by the previous run in the default shared preferences. When either count grew, it
 * posts a notification through showNotification. The counts are rewritten on every such broadcast
 * that gets past the random skip, so each comparison is against the last run.
 */
package com.media.zatashima.studio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.media.zatashima.studio.utils.AppUtils;

import java.util.concurrent.TimeUnit;

import org.pkgit.app.asb_a.R;

/**
 * Shows a notification when new images or videos were found since the last check.
 */
public class NotificationReceiver extends BroadcastReceiver {

	public void showNotification(Context context, String message) {

		String title = context.getString(R.string.app_name);

		// FLAG_UPDATE_CURRENT reuses the pending intent with refreshed extras (immutable, as current
		// Android requires); tapping opens the studio screen.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, StudioActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The GIF channel is created before the builder names it.
		AppUtils.createNotificationChannel(context, notificationManager);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "GIF");
		builder.setSmallIcon(R.mipmap.icon);
		builder.setTicker(message);
		builder.setContentTitle(title);
		builder.setContentText((CharSequence) message);
		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);

		Notification notification = builder.build();
		// Uses a fixed id, so a new notification replaces the previous one instead of stacking.
		notificationManager.notify(234324243, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		final long lastOpened = sp.getLong("last_time_opened", -1L);

		// Returns early whenever AppUtils.isRandomPercent(25) is true, which skips both the count
		// update and the notification.
		if (AppUtils.isRandomPercent(25)) {
			return;
		}

		try {
			if ((intent != null) && (intent.getAction() != null) && "notification_action".equals(intent.getAction())) {
				int imageCount = AppUtils.countImages(context);
				int videoCount = AppUtils.countVideos(context);

				int savedImageCount = sp.getInt("no_of_image_key", -1);
				int savedVideoCount = sp.getInt("no_of_video_key", -1);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("no_of_image_key", imageCount);
				editor.putInt("no_of_video_key", videoCount);
				editor.commit();

				if (sp.getBoolean("setting_notification", true)) {
					// A saved count of -1 (first run) or 0 never triggers; for example, 120 saved
					// images and 125 now triggers, while 125 and 125 doesn't.
					if (((savedImageCount > 0) && (savedImageCount < imageCount)) || ((savedVideoCount > 0) && (savedVideoCount < videoCount))) {
						// Also requires last_time_opened within the past 3 days; its -1 default
						// makes the difference far larger than that, so there is no notification.
						if (System.currentTimeMillis() - lastOpened < TimeUnit.DAYS.toMillis(3)) {
							showNotification(context, context.getString(R.string.notification_msg));
						}
					}
				}
			}
		} catch (Exception ignore) { }
	}
}
