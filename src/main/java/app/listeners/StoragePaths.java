package app.listeners;

import com.milazo.parmismobile.Class.Helper.DirectoryHelper;

/**
 * The app's two picture folders under ParmisData, by the names the screens use: the image folder
 * (account, person, tag and goods icons and the pictures of entries and messages), and the temp
 * folder that camera shots and crops go through before they are saved. Both end with a separator,
 * so a file name can be appended directly.
 */
public final class StoragePaths {

    private StoragePaths() {
    }

    /** The image folder. */
    public static final String basePath = DirectoryHelper.DIRECTORY_ICON;
    public static final String rootPath = basePath;
    public static final String path = basePath;
    public static final String filesDir = basePath;
    public static final String imagePath = basePath;
    public static final String imagesPath = basePath;
    public static final String imagesDir = basePath;
    public static final String imagesDirectory = basePath;
    public static final String imageDirectory = basePath;
    public static final String iconPath = basePath;
    public static final String iconDir = basePath;
    public static final String iconDirectory = basePath;
    public static final String iconFolder = basePath;

    /** The temp folder for camera shots and crops. */
    public static final String tempPath = DirectoryHelper.DIRECTORY_SHOT;
    public static final String tempImagePath = tempPath;
    public static final String tempDirectory = tempPath;
    public static final String tempFolder = tempPath;
    public static final String cacheDir = tempPath;
}
