/*
 * Static helpers for player times, progress percentages and equalizer frequency labels.
 */
package music.volumebooster.com.equilizer;

import java.util.Locale;

/**
 * Time, progress and frequency label helpers.
 */
public class Utilities {

    /**
     * For example, 3,725,000 ms becomes 3725 s and is shown as 1:02:05, while 125,000 ms is shown
     * as 2:05.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // A zero or negative total gives 0, which prevents division by zero.
        if (totalDuration <= 0) {
            return 0;
        }
        // Clamped to 0..100; for example, 30,000 of 120,000 gives 25.
        return (int) Math.max(0, Math.min(100, currentDuration * 100 / totalDuration));
    }

    public static int progressToTimer(int progress, int totalDuration) {
        // The long cast keeps the product from overflowing; 100 * 30,000,000 would exceed the int
        // range.
        return (int) ((long) progress * totalDuration / 100);
    }

    public static String changerTitleNumberHZ(int hz) {
        // Integer division gives 14000 as "14kHz", and 60 stays "60Hz".
        return hz >= 1000 ? hz / 1000 + "kHz" : hz + "Hz";
    }
}
