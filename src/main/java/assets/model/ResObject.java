package assets.model;

/**
 * An asset to load: its path and its class for the AssetManager.
 */
public class ResObject {

    private String path;
    private Class<?> clazz;

    public ResObject(String path, Class<?> clazz) {
        this.path = path;
        this.clazz = clazz;
    }

    public String getPath() {
        return path;
    }

    public Class<?> getClazz() {
        return clazz;
    }
}
