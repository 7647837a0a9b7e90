/**
 * Stand-in for the app-update library's BaseVersion: the version the update dialog offers (title,
 * content, download url, version name, whether the update is forced, dialog style) and the
 * notification icon NotifyDownloadService shows while it downloads. Apps extend it.
 */
package sskj.lee.appupdatelibrary;

import java.io.Serializable;

public class BaseVersion implements Serializable {

    private String title;
    private String content;
    private String url;
    private String versionName;
    private boolean mustup;
    private int viewStyle;
    private int notifyIcon = android.R.drawable.stat_sys_download;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isMustup() {
        return mustup;
    }

    public void setMustup(boolean mustup) {
        this.mustup = mustup;
    }

    public int getViewStyle() {
        return viewStyle;
    }

    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }

    public int getNotifyIcon() {
        return notifyIcon;
    }
}
