package unnamed;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * Luminance of a rectangle cut from a YUV camera frame, for zxing, plus the same rectangle as
 * grey ARGB pixels for a preview bitmap.
 */
public class ImageSource extends LuminanceSource {

    private final PlanarYUVLuminanceSource source;

    public ImageSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                       int width, int height, boolean reverseHorizontal) {
        super(width, height);
        source = new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top, width,
                height, reverseHorizontal);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    /**
     * The rectangle as opaque grey ARGB pixels, row by row, width times height values.
     */
    public int[] getPixels() {
        byte[] luminance = source.getMatrix();
        int[] pixels = new int[luminance.length];
        for (int i = 0; i < luminance.length; i++) {
            int grey = luminance[i] & 0xff;
            pixels[i] = 0xFF000000 | (grey * 0x00010101);
        }
        return pixels;
    }
}
