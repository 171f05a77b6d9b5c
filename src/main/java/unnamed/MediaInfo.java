/*
 * Plain mutable holder for a media item's path, name, width and height.
 */
package unnamed;

public final class MediaInfo {
   public int width;
   public String path;
   public String name;
   public int height;
}
