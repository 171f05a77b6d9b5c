/*
 * Immutable description of one wall entry with title, type, index, priority, link and icon URLs;
 * only enabled can change, starting at 1.
 */
package unnamed;

public final class WallItem {
   public final String title;
   public final int type;
   public final String url;
   public final String iconUrl;
   public final int priority;
   public final int index;
   public int enabled = 1;

   /**
    * Arguments run index before priority.
    */
   public WallItem(String title, int type, int index, int priority, String url, String iconUrl) {
      this.title = title;
      this.type = type;
      this.index = index;
      this.url = url;
      this.iconUrl = iconUrl;
      this.priority = priority;
   }
}
