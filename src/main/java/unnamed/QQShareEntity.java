/*
 * Factory for a share entity that carries a local image path and the sharing app's name.
 */
package unnamed;

public class QQShareEntity extends ShareEntity {

    public static ShareEntity createImageInfo(String imagePath, String appName) {
        QQShareEntity entity = new QQShareEntity();
        entity.imagePath = imagePath;
        entity.appName = appName;
        return entity;
    }
}
