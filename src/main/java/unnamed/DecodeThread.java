/*
 * Background thread that owns the decode looper. The constructor builds the ZXing format hints,
 * and run creates a DecodeHandler on the thread's own looper. getHandler lets other threads wait
 * until that handler exists.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.ralderia.merchant.android.scan.CaptureFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程
 */
public class DecodeThread extends Thread {
    private CaptureFragment fragment;
    private final CountDownLatch handlerInitLatch;
    private final Map<DecodeHintType, Object> hints;
    private Handler handler;

    public DecodeThread(CaptureFragment fragment, int decodeMode) {
        this.fragment = fragment;
        handlerInitLatch = new CountDownLatch(1);
        hints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> decodeFormats = new ArrayList<>();
        // These two formats are always included, whatever the mode.
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
        // 256、512 各取一组格式，768 两组都取
        switch (decodeMode){
            // Any other mode value adds no more formats.
            case 256:
                decodeFormats.addAll(FormatSets.getOneDFormats());
                break;
            case 512:
                decodeFormats.addAll(FormatSets.getTwoDFormats());
                break;
            case 768:
                decodeFormats.addAll(FormatSets.getOneDFormats());
                decodeFormats.addAll(FormatSets.getTwoDFormats());
                break;
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }

    public Handler getHandler() {
        try {
            // Blocks until run has counted down, but an interrupt returns early, possibly with a
            // null handler.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue?
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(fragment, hints);
        // Counted down only after the handler is assigned, so waiters never see it unset.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
