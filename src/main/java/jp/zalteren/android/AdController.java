/*
 * Holds one shared ImageCache behind a process-wide singleton and answers ad image requests by
 * calling the callback at once, on the caller's thread.
 */
package jp.zalteren.android;

public class AdController {
   private static final AdController INSTANCE = new AdController();
   private final ImageCache imageCache = new ImageCache();

   public static AdController getInstance() {
      return INSTANCE;
   }

   public ImageCache imageCache() {
      return this.imageCache;
   }

   // Stands in for the ad server: hands the ad straight back.
   public void requestAdImage(ZalterenAd ad, ZalterenImageAdView.ImageAdLoadCallback callback) {
      callback.adLoaded(ad);
   }
}
