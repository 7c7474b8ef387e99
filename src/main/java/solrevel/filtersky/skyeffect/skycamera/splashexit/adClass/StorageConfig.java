/*
 * One mutable static, read wherever the save folder is needed.
 */
package solrevel.filtersky.skyeffect.skycamera.splashexit.adClass;

public class StorageConfig {
    /** Folder under external storage where saved pictures go. */
    public static String folderName = "EditedPhotos";
}
