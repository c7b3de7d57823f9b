/*
 * Plays voice clips through one MediaPlayer held by a singleton. play frees any current player,
 * then builds a new one that starts itself once asynchronous preparation ends; the new player is
 * freed when the clip completes, on a playback error, or when the data source fails. play and
 * releaseIfCurrent are synchronized on the singleton, so a late callback from an old player frees
 * only that player and never clears the newer one in the field.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice clip at a time from a URL or file path; a new clip stops the one playing.
 */
public class VoicePlayer {

    private static final VoicePlayer INSTANCE = new VoicePlayer();
    private MediaPlayer player;

    private VoicePlayer() {
    }

    public static VoicePlayer getInstance() {
        return INSTANCE;
    }

    /**
     * An empty source is ignored; a source that cannot be read is dropped silently.
     */
    public synchronized void play(String source) {
        if (source == null || source.length() == 0) {
            return;
        }
        release();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // Stored before preparation starts, so a later play call or a callback can find and free
        // it.
        player = mediaPlayer;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releaseIfCurrent(mp);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                releaseIfCurrent(mp);
                // Returning true marks the error handled, so the completion listener does not also
                // run for this player.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    private synchronized void releaseIfCurrent(MediaPlayer mp) {
        // An old player no longer in the field is freed alone; freeing the field here would stop
        // the clip that replaced it.
        if (mp == player) {
            release();
        } else {
            mp.release();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
