package unnamed;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Reads back what CompressOutputStream wrote.
 */
public class DecompressInputStream extends InflaterInputStream {

    public DecompressInputStream(InputStream in) {
        super(in);
    }
}
