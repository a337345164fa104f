/*
 * Holds an ad's image URLs keyed by width and picks one for a view.
 */
package jp.zalteren.android;

import android.view.View;
import java.util.TreeMap;

public class ZalterenAd {
   private final TreeMap<Integer, String> images;

   public ZalterenAd(TreeMap<Integer, String> images) {
      this.images = images;
   }

   public TreeMap<Integer, String> getImages() {
      return this.images;
   }

   public String imageUrlForView(View view) {
      Integer width = this.images.floorKey(view.getWidth());
      // With keys 0 and 9999, a 300-wide view gets key 0's URL; a view narrower than every key
      // gets the first key's URL.
      return this.images.get(width != null ? width : this.images.firstKey());
   }
}
