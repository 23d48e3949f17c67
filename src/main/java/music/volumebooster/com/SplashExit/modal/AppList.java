/*
 * A bean for one promoted app, holding its name, link and image address as strings; every field
 * stays null until its setter is called.
 */
package music.volumebooster.com.SplashExit.modal;

/**
 * One promoted app: its name, link and icon address.
 */
public class AppList {
    private String appName;
    private String appUrl;
    private String appImage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
