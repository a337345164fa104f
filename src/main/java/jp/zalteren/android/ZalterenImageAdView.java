/*
 * An abstract RelativeLayout base class for image ads. loadAd asks the AdController for an ad's
 * image, and ImageAdLoadCallback passes the loaded ad to displayAd. displayAd looks up the image
 * URL in the controller's image cache. When the cache returns a drawable at once, displayAd posts
 * it to the main thread, and ImageLoadCallback then swaps the view's children for the layout the
 * subclass builds. Subclasses can use createImageView to get a centred image whose touch listener
 * reports clicks.
 */
package jp.zalteren.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class ZalterenImageAdView extends RelativeLayout {
   public ZalterenImageAdView(Context context) {
      super(context);
   }

   public ZalterenImageAdView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   // True when the event lies within the view's bounds and touches no edge.
   protected static boolean isTouchInside(View view, MotionEvent event) {
      float x = event.getX();
      float y = event.getY();
      float height = view.getHeight();
      float width = view.getWidth();
      boolean inside;
      // The bounds include their ends: with a width of 100, x = 100 still counts as inside.
      if(x >= 0.0F && x <= width && y >= 0.0F && y <= height) {
         inside = true;
      } else {
         inside = false;
      }

      if(inside) {
         boolean onEdge;
         // Any non-zero edge flag rejects the touch, even when the point lies within the bounds.
         if(event.getEdgeFlags() != 0) {
            onEdge = true;
         } else {
            onEdge = false;
         }

         if(onEdge) {
            inside = false;
         }
      }

      return inside;
   }

   /**
    * Subclasses build the ad layout here; imageLoaded calls it and puts the result in place of all
    * current children.
    */
   protected abstract RelativeLayout createAdView(ZalterenAd ad, Drawable drawable, AdEventListener listener);

   protected final void displayAd(ZalterenAd ad, AdEventListener listener) {
      ImageLoadCallback callback = new ImageLoadCallback(this, ad, listener);
      String imageUrl = ad.imageUrlForView(this);
      Drawable drawable = AdController.getInstance().imageCache().loadDrawable(this.getContext(), imageUrl, callback);
      // Only a drawable that the cache returns directly is handled on this path.
      if(drawable != null) {
         // A cached image is delivered on the main thread.
         Handler handler = new Handler(Looper.getMainLooper());
         ImageLoadedRunnable runnable = new ImageLoadedRunnable(this, callback, drawable, imageUrl);
         handler.post(runnable);
      }
   }

   protected final ImageView createImageView(ZalterenAd ad, Drawable drawable, AdEventListener listener) {
      ImageView imageView = new ImageView(this.getContext());
      imageView.setScaleType(ImageView.ScaleType.CENTER);
      imageView.setImageDrawable(drawable);
      AdTouchListener touchListener = new AdTouchListener(this, ad, listener);
      imageView.setOnTouchListener(touchListener);
      return imageView;
   }

   protected final void loadAd(ZalterenAd ad) {
      // An ad whose images are null makes no request and shows nothing.
      if(ad.getImages() != null) {
         ImageAdLoadCallback callback = new ImageAdLoadCallback(this);
         AdController.getInstance().requestAdImage(ad, callback);
      }
   }

   record ImageLoadCallback(ZalterenImageAdView view, ZalterenAd ad, AdEventListener listener) {
      void imageLoaded(Drawable drawable) {
         // Clearing the children first keeps a single ad layout on screen, even across repeated
         // loads.
         this.view.removeAllViews();
         this.view.addView(this.view.createAdView(this.ad, drawable, this.listener));
      }
   }

   record ImageLoadedRunnable(ZalterenImageAdView view, ImageLoadCallback callback, Drawable drawable, String imageUrl) implements Runnable {
      public void run() {
         this.callback.imageLoaded(this.drawable);
      }
   }

   record AdTouchListener(ZalterenImageAdView view, ZalterenAd ad, AdEventListener listener) implements View.OnTouchListener {
      public boolean onTouch(View touched, MotionEvent event) {
         if(event.getAction() == MotionEvent.ACTION_UP && isTouchInside(touched, event) && this.listener != null) {
            this.listener.onAdClicked(this.ad);
         }
         // Returning true consumes every event, including ACTION_DOWN, so the later ACTION_UP
         // still reaches this listener.
         return true;
      }
   }

   record ImageAdLoadCallback(ZalterenImageAdView view) {
      void adLoaded(ZalterenAd ad) {
         // With a null listener, taps on ads shown this way pass the null check in onTouch, so no
         // click is reported.
         this.view.displayAd(ad, null);
      }
   }
}
