/*
 * Turns the broadcast result of a parental-control PIN screen into a callback. PconReceiver reads
 * the response bundle and ignores responses whose request id does not match the promotion request.
 * For a matching response, result 1 reports success to the callback; any other result closes the
 * callback's page if its view is attached. The callback is stored at construction and cast to
 * AccountPromotionSplashPageController, so only that type works as an IPconCallback here.
 */
package com.amazon.tv.oobe.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.util.Log;

import com.amazon.tv.oobe.util.Utils;

public class PconRestrictionChecker
{
  public static final String TAG = Utils.getSafeTag(PconRestrictionChecker.class);
  public Context mContext;
  public PconReceiver mPconReceiver;
  public IPconCallback mPconCallback;

  public PconRestrictionChecker(final Context context, final IPconCallback pconCallback) {
    mContext = context;
    mPconCallback = pconCallback;
  }

  public final class PconReceiver
    extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Log.i(TAG, "Received result from pin screen");
      PersistableBundle responseBundle = (PersistableBundle)intent.getParcelableExtra("android.content.extra.RESPONSE_BUNDLE");
      int result = ((Integer)responseBundle.get("android.response.result")).intValue();
      // Comparing from the constant side means a missing request id simply fails the match, and
      // the broadcast is ignored.
      if ("com.amazon.tv.oobe.PROMOTION_REQUEST_ID".equals((String)responseBundle.get("android.request.id"))) {
        if (result == 1) {
          Log.i(TAG, "Valid PIN entered");
          ((AccountPromotionSplashPageController)mPconCallback).onPconCheckSuccess();
        } else {
          Log.i(TAG, "No valid PIN entered");
          AccountPromotionSplashPageController controller = (AccountPromotionSplashPageController)mPconCallback;
          // With no attached view there is no activity to finish, so the failed check is only
          // logged.
          if (controller.mView == null) {
            Log.w(AccountPromotionSplashPageController.TAG, "Invalid pin entered while view detached");
          } else {
            Log.i(AccountPromotionSplashPageController.TAG, "Invalid pin entered, closing");
            AccountPromotionSplashPage view = (AccountPromotionSplashPage)controller.mView;
            view.getActivity().finish();
            Utils.logClickStreamMetric(view.getActivity(), view.mPageType, null, "pconCheckFailed", null);
          }
        }
      }
    }
  }

  public interface IPconCallback
  {
  }
}
