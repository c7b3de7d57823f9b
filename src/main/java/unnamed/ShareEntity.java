package unnamed;

/**
 * What to share: a local image, plus the platform-specific extras set by the QQ, WeChat and Weibo
 * factories.
 */
public class ShareEntity {
    protected String imagePath;
    /** QQ: the sharing app's name. */
    protected String appName;
    /** WeChat: share to Moments instead of a chat. */
    protected boolean timeline;
    /** Weibo: text posted with the image. */
    protected String text;

    public String getImagePath() {
        return imagePath;
    }
}
