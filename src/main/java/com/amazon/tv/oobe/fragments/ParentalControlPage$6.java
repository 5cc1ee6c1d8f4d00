package com.amazon.tv.oobe.fragments;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.amazon.tv.oobe.R;

public class ParentalControlPage$6
  extends View.AccessibilityDelegate
{
  public final ParentalControlPage page;

  public ParentalControlPage$6(ParentalControlPage page)
  {
    this.page = page;
  }
  
  @Override
  public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info)
  {
    super.onInitializeAccessibilityNodeInfo(view, info);
    info.getExtras().putString("com.amazon.accessibility.usageHint.remote", page.getString(R.string.accessibility_remote_hint_for_horizontal_orientation));
    // This is row 0 with span 1 and column 0 with span 1, not a heading; it pairs with
    // ParentalControlPage$5.
    info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, 0, 1, false));
  }
}
