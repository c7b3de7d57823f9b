package com.ralderia.merchant.android;

/**
 * Payload of a push message: its PushType code, the notification title and content, and extra
 * data for the screen it opens. Parsed with fastjson.
 */
public class CommonPush {
    private int type;
    private String title;
    private String content;
    private String extradata;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getExtradata() {
        return extradata;
    }

    public void setExtradata(String extradata) {
        this.extradata = extradata;
    }
}
