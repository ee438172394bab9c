/*
 * Contract for image downloads: cache one resource by id, load a URL into an Image, sync all ids.
 */
package assets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public interface IImagesDownloaderManager {
    void downloadAndCashImagesByID(String id);

    void downloadImageByUrl(final String url, final Image image);

    void getAllImagesID();
}
