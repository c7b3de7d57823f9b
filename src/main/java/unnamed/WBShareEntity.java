/*
 * Builds a share entity that carries only an image file path and its text.
 */
package unnamed;

public class WBShareEntity extends ShareEntity {

    public static ShareEntity createImageInfo(String imagePath, String text) {
        WBShareEntity entity = new WBShareEntity();
        entity.imagePath = imagePath;
        entity.text = text;
        return entity;
    }
}
