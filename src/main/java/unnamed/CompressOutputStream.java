package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Deflate-compresses what is written to it. The level is the Deflater level (0 stores, 9 packs
 * hardest). Call finish() to write the end of the stream.
 */
public class CompressOutputStream extends DeflaterOutputStream {

    public CompressOutputStream(OutputStream out, int level) {
        super(out, new Deflater(level));
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            def.end();
        }
    }
}
