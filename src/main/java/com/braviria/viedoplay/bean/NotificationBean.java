/*
 * Read-only holder for four strings: name, url, des and icon. With no setters or constructor, its
 * values can only arrive through reflection, as a JSON parser does.
 */
package com.braviria.viedoplay.bean;

/**
 * 推送通知附带的视频
 */
public class NotificationBean {

    private String name;
    private String url;
    private String des;
    private String icon;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }
}
