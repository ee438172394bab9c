/*
 * Callback that receives resource download progress as a whole-number percentage.
 */
package assets;

public interface DownloadResourcePercentListener {
    void percentListener(int p);
}
