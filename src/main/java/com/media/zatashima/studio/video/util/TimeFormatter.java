/*
 * Formats millisecond or second counts as zero-padded minute:second strings in the US locale.
 */
package com.media.zatashima.studio.video.util;

import java.util.Locale;

/**
 * Time labels for players and durations.
 */
public class TimeFormatter {

    // Milliseconds as minutes and seconds, e.g. 65000 gives "01:05".
    public static String format(long ms) {
        // Integer division drops the remainder, so 65999 ms also gives "01:05".
        return formatSeconds((int) (ms / 1000));
    }

    // Milliseconds with hundredths, e.g. 2500 gives "00:02.50", for short GIF durations.
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        // Hundredths are truncated, so 2999 ms gives "00:02.99".
        return String.format(Locale.US, "%02d:%02d.%02d", seconds / 60, seconds % 60, (ms % 1000) / 10);
    }

    public static String formatSeconds(int seconds) {
        // Minutes are not wrapped into hours, so 3725 seconds gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
