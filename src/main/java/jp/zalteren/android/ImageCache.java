/*
 * Caches up to sixteen drawables by URL; on a miss it downloads the image on a new thread and
 * posts it to the callback on the main looper.
 */
package jp.zalteren.android;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import java.io.IOException;
import java.net.URL;

public class ImageCache extends LruCache<String, Drawable> {
   public ImageCache() {
      super(16);
   }

   public Drawable loadDrawable(Context context, String imageUrl, ZalterenImageAdView.ImageLoadCallback callback) {
      Drawable cached = this.get(imageUrl);
      if(cached == null) {
         new Thread(() -> {
            try(var stream = new URL(imageUrl).openStream()) {
               Drawable drawable = new BitmapDrawable(context.getResources(), stream);
               // Stored before posting, so later calls hit the cache.
               this.put(imageUrl, drawable);
               new Handler(Looper.getMainLooper()).post(() -> callback.imageLoaded(drawable));
            } catch(IOException e) {
               // An unreadable URL leaves the view unchanged.
            }
         }).start();
      }
      // A miss returns null at once; the drawable then reaches the caller only through the
      // callback.
      return cached;
   }
}
