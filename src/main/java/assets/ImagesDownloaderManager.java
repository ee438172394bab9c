/*
 * Fetches the list of image resources changed since the last fully successful sync, saves each
 * into the local R&H/ folder and reports progress to one listener. getAllImagesID starts the flow:
 * it picks a since-date from preferences, asks the repository for ids at the screen's resolution
 * ID, sets the batch size, then starts every download from a worker thread. Each download callback
 * bumps the shared counter under one lock and calls loadingProgress, which posts the percentage to
 * the render thread and stores the finish time once the whole batch succeeds. downloadImageByUrl
 * separately loads a single image straight into an Image actor.
 */
package assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.ResourceModel;

import parser.ParserManager;

import repository.Factory;

import utils.SharedPreferanceHelper;
import utils.TestUtils;
import constants.StatusCode;

public class ImagesDownloaderManager implements IImagesDownloaderManager{

    /**
     * Preference key under which the finish time of the last complete batch is stored as epoch
     * milliseconds.
     */
    private final String RESOURCE_DOWNLOAD_DATE = "RESOURCE_DOWNLOAD_DATE";
    /**
     * Since-date sent with the resource request; getAllImagesID replaces it with the stored finish
     * time when one exists.
     */
    private String START_DATE = "06.18.1992";
    /**
     * Ids whose request failed, whose write threw, or whose target path fell outside the folder;
     * any entry here blocks saving the finish time.
     */
    private List<String> notDownloadedResourceIds = new ArrayList<>();
    private byte[] bitmap;
    /**
     * Count of finished download callbacks (success, non-200, failure or cancel), compared with
     * allResourcesSize to get the percentage.
     */
    private int counter;
    private int allResourcesSize;
    /**
     * Lock that serialises the download callbacks' updates to counter, bitmap and the failure
     * list.
     */
    private Object obj = new Object();
    private DownloadResourcePercentListener downloadResourcePercentListener;
    /**
     * Each is computed on the first call to its getter and reused afterwards.
     */
    private String resolution,resolutionID;

    public static final String RESOURCES_PATH = "R&H/";
    public static final String EXTENSION = ".png";


    public static final String EXTENSION_JPG = ".jpg";


    @Override
    public void downloadAndCashImagesByID(final String id) {
        // The URL is built from the resolution folder, the id and its extension; e.g. id 405 on a
        // 1440-wide screen requests 720x1200/405.jpg under the images path.
        Factory.getInstance().downloadImages("http://service.app.example/areas/images/" + getResolution() + id +  getExtension(id), new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                // Callbacks for many ids can arrive on different threads, so counting, the shared
                // buffer and the failure list are touched only while holding obj.
                synchronized (obj) {
                    counter++;
                    // A non-200 status still counts toward progress but writes no file and is not
                    // recorded as not downloaded.
                    if (httpResponse.getStatus().getStatusCode() == 200) {
                        try {
                            bitmap = httpResponse.getResult().clone();
                            File folder = new File(Gdx.files.getLocalStoragePath() + RESOURCES_PATH);
                            File file = new File(folder, id + getExtension(id));
                            // An id that resolves outside R&H/, such as one containing ../, is not
                            // written and is recorded as not downloaded.
                            if (isInsideFolder(folder, file)) {
                                FileOutputStream fos = new FileOutputStream(file);
                                // Closing in finally releases the file handle even if the write
                                // throws; that exception then reaches the catch below and marks
                                // the id.
                                try {
                                    fos.write(bitmap);
                                    fos.flush();
                                } finally {
                                    fos.close();
                                }
                            } else {
                                notDownloadedResourceIds.add(id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            notDownloadedResourceIds.add(id);
                        }
                    }
                    loadingProgress();
                }
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
                synchronized (obj) {
                    counter++;
                    notDownloadedResourceIds.add(id);
                    loadingProgress();
                }
            }

            @Override
            public void cancelled() {
                // A cancelled request counts as finished but is not added to the failure list.
                TestUtils.cancelled();
                synchronized (obj) {
                    counter++;
                    loadingProgress();
                }
            }
        });
    }

    /**
     * Appending the separator keeps a sibling folder whose name merely starts with R&H from
     * passing the prefix test.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Ids 210–217 and 400–407 are stored as JPEG, all other numeric ids as PNG; e.g. "212" gives
     * .jpg and "300" gives .png. A non-numeric id makes Integer.valueOf throw, which is printed
     * and falls back to .png.
     */
    public static String getExtension(String id) {

        try {
            int ID = Integer.valueOf(id);
            if (ID >= 400 && ID <= 407 || ID >= 210 && ID <= 217) {
                return EXTENSION_JPG;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return EXTENSION;
    }


    /**
     * Loads one image into the given actor without writing it to disk; a non-200 status or a
     * decode error leaves the actor unchanged.
     */
    @Override
    public void downloadImageByUrl(String url, final Image image) {
        Factory.getInstance().downloadImages(url, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {

                        try {
                            byte[] bitmap = httpResponse.getResult();
                            // The Pixmap is decoded on the network callback thread, while the
                            // Texture, which needs the GL context, is created on the render thread
                            // through postRunnable; the Pixmap is disposed there once uploaded.
                            final Pixmap pixmap = new Pixmap(bitmap, 0, bitmap.length);
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                image.setDrawable(new TextureRegionDrawable(new TextureRegion(new Texture(pixmap))));
                                pixmap.dispose();
                            }
                        });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
            }
        });

    }

    /**
     * Percentage is counter*100/allResourcesSize, e.g. 3 of 8 done gives 37.5, which the listener
     * receives truncated to 37; when allResourcesSize is 0 it reports 100.
     */
    private void loadingProgress() {
        float percent = 100;
        if (allResourcesSize != 0) {
            percent = counter * 100f / allResourcesSize;

        }
        if (downloadResourcePercentListener != null) {
            final float finalPercent = percent;
            // The listener runs on the render thread, so it may touch UI; counter is read again
            // when the runnable runs, so the logged counter can be ahead of the reported
            // percentage.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    downloadResourcePercentListener.percentListener((int) finalPercent);
                    Gdx.app.log("loading", "Loading " + finalPercent + " % counter " + counter + "allResourcesSize " + allResourcesSize);
                }
            });
        }

        // The download time is saved only once every resource of a non-empty batch has finished
        // and none is recorded as not downloaded.
        if (allResourcesSize != 0 && counter == allResourcesSize && notDownloadedResourceIds.isEmpty()) {
            SharedPreferanceHelper.storeLongInPreferance(RESOURCE_DOWNLOAD_DATE, System.currentTimeMillis());
            Gdx.app.log("loading", " date saved ");
        }

        // True at the end of a batch and also whenever allResourcesSize is zero.
        if (percent == 100) {
            Gdx.app.log("loading", "not downloaded " + notDownloadedResourceIds.size() + "resources");
        }
    }


    /**
     * Creates the local folder first so later downloads have a place to write.
     */
    @Override
    public void getAllImagesID() {
        File folder = new  File(Gdx.files.getLocalStoragePath() + RESOURCES_PATH);
        if(!folder.exists()){
            folder.mkdir();
        }
        TestUtils.logTest( Gdx.files.internal(RESOURCES_PATH).list().length + "");
        // With a stored finish time the request asks only for resources since then; with none (0)
        // the default START_DATE is kept.
        if (SharedPreferanceHelper.loadLongInPreferance(RESOURCE_DOWNLOAD_DATE ) != 0 ) {
            long dateTime = SharedPreferanceHelper.loadLongInPreferance(RESOURCE_DOWNLOAD_DATE);
            DateFormat format= new SimpleDateFormat("MM.dd.yyyy HH:mm:ss", Locale.ENGLISH);
            START_DATE = format.format(dateTime);
        }

        Factory.getInstance().getResources(getResolutionID(), START_DATE, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    final ResourceModel resourceModel = ParserManager.parsResourceModel(httpResponse.getResultAsString());
                    if (resourceModel.getStatusCode() == StatusCode.OK) {
                        final List<String> data = resourceModel.getResources();

                        if (data != null) {
                            // Set before the worker starts so every progress call for this batch
                            // divides by its count.
                            allResourcesSize = data.size();
                            // Downloads are started from a new thread rather than from inside this
                            // response callback.
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    TestUtils.logErrors("download date and res size = " + data.size() + "  date  " + START_DATE);
                                    if (data.size() > 0) {
                                        for (String resourceId : data) {
                                            downloadAndCashImagesByID(resourceId);
                                        }
                                    } else {
                                        // An empty list means nothing to fetch; with size 0 this
                                        // reports 100 and stores no date.
                                        loadingProgress();
                                    }
                                }
                            };
                            thread.start();
                        }
                    } else {
                        // A non-OK status, a non-200 response, a failure or a cancel each still
                        // report progress so the listener hears an end; a null list reports
                        // nothing.
                        TestUtils.logErrors("UpdateResource " + resourceModel.getStatusCode());
                        loadingProgress();
                    }
                } else {
                    loadingProgress();
                }
            }

            @Override
            public void failed(Throwable t) {
                TestUtils.failed(t);
                loadingProgress();
            }

            @Override
            public void cancelled() {
                TestUtils.cancelled();
               loadingProgress();
            }
        });
    }

    /**
     * Screen width picks the server folder: below 1200 gives 480x800/, 1200–1799 gives 720x1200/,
     * 1800–2559 gives 1080x1800/, 2560 and up gives 1536x2560/.
     */
    public String getResolution(){
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();


        if(resolution == null){
            if (width < 1200){
                resolution = "480x800/" ;
            }
            if (width >= 1200 && width < 1800){
                resolution = "720x1200/" ;
            }
            if (width >= 1800 && width < 2560){
                resolution = "1080x1800/" ;
            }
            if (width >= 2560){
                resolution = "1536x2560/" ;
            }
        }

        return resolution;
    }

    /**
     * Same width bands as getResolution, numbered 1 to 4; e.g. width 1440 gives "2".
     */
    public String getResolutionID(){

        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();

        if(resolutionID == null){
            if (width < 1200){
                resolutionID = "1";
            }
            if (width >= 1200 && width < 1800){
                resolutionID = "2";
            }
            if (width >= 1800 && width < 2560){
                resolutionID = "3";
            }
            if (width >= 2560){
                resolutionID = "4";
            }
        }

        return resolutionID;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns reporting off.
     */
    public void addGetPercentListener(DownloadResourcePercentListener downloadResourcePercentListener) {
        this.downloadResourcePercentListener = downloadResourcePercentListener;

    }
}
