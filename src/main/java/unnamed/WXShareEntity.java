package unnamed;

public class WXShareEntity extends ShareEntity {

    /**
     * @param timeline true for Moments, false for a chat
     */
    public static ShareEntity createImageInfo(boolean timeline, String imagePath) {
        WXShareEntity entity = new WXShareEntity();
        entity.timeline = timeline;
        entity.imagePath = imagePath;
        return entity;
    }
}
