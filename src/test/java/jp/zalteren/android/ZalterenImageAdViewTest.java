/*
 * Robolectric tests for ZalterenImageAdView: one loads ads and polls the main looper until the
 * downloaded image adds a child view, the other sends touches to an image view and counts listener
 * calls.
 */
package jp.zalteren.android;

import android.graphics.drawable.Drawable;
import android.view.*;
import android.widget.RelativeLayout;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ZalterenImageAdViewTest {
   private final ZalterenImageAdView view = new ZalterenImageAdView(RuntimeEnvironment.getApplication()) {
      // The override builds a layout holding just the image view.
      protected RelativeLayout createAdView(ZalterenAd ad, Drawable drawable, AdEventListener listener) {
         RelativeLayout layout = new RelativeLayout(this.getContext());
         layout.addView(this.createImageView(ad, drawable, listener));
         return layout;
      }
   };

   @Test
   public void loadAd() throws Exception {
      this.view.loadAd(new ZalterenAd(null));
      this.view.loadAd(new ZalterenAd(new TreeMap<>(Map.of(0, ClassLoader.getSystemResource("ad.png").toString(), 9999, "file:/none.png"))));
      // Polls up to 99 times, 50 ms apart, running posted main-looper tasks so the download's
      // callback can add the view.
      for(int i = 0; i < 99 && this.view.getChildCount() == 0; i++) {
         Thread.sleep(50);
         org.robolectric.shadows.ShadowLooper.idleMainLooper();
      }
      Assert.assertEquals(1, this.view.getChildCount());
   }

   @Test
   public void clickAd() {
      ZalterenAd ad = new ZalterenAd(null);
      List<ZalterenAd> clicked = new ArrayList<>();
      View image = this.view.createImageView(ad, null, clicked::add);
      image.layout(0, 0, 4, 4);
      // Expects exactly one click from a down and an up at x 2 inside the 4-wide view, plus an up
      // at x 5 outside it.
      for(int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 2}, {MotionEvent.ACTION_UP, 5}, {MotionEvent.ACTION_UP, 2}}) {
         image.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 2, 0));
      }
      Assert.assertEquals(List.of(ad), clicked);
   }
}
