/*
 * Single-method callback taking the clicked ad, so lambdas and method references fit.
 */
package jp.zalteren.android;

public interface AdEventListener {
   void onAdClicked(ZalterenAd ad);
}
