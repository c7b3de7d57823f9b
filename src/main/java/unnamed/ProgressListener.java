/*
 * Callback that receives progress as a float percentage.
 */
package unnamed;

public interface ProgressListener {
    void onProgress(float percent);
}
