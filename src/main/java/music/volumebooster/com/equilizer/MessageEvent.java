/*
 * Holds the data of one message passed between parts of the app: an action name, plus an optional
 * shown time and progress.
 */
package music.volumebooster.com.equilizer;

/**
 * An EventBus message: an action name, and for time updates the shown time and the progress.
 */
public class MessageEvent {

    private String message;
    private String mCurrentTime;
    private int mProgress;

    /**
     * With this constructor the time stays null and the progress stays 0.
     */
    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, String currentTime, int progress) {
        this.message = message;
        this.mCurrentTime = currentTime;
        this.mProgress = progress;
    }

    public String getMessage() {
        return message;
    }

    public String getmCurrentTime() {
        return mCurrentTime;
    }

    public int getmProgress() {
        return mProgress;
    }
}
