package com.amazon.tv.oobe.fragments;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.amazon.tv.oobe.R;

public class ParentalControlPage$8
  extends View.AccessibilityDelegate
{
  public final ParentalControlPage page;

  public ParentalControlPage$8(ParentalControlPage page)
  {
    this.page = page;
  }
  
  @Override
  public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info)
  {
    super.onInitializeAccessibilityNodeInfo(view, info);
    // Adds only the scroll usage hint; unlike the button delegates, it sets no collection
    // position.
    info.getExtras().putString("com.amazon.accessibility.usageHint.remote", page.getString(R.string.pcon_scroll_accessibility_hint));
  }
}
