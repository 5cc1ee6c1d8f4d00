package com.amazon.tv.oobe.fragments;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class ParentalControlPage$5
  extends View.AccessibilityDelegate
{
  public ParentalControlPage$5(ParentalControlPage page) {}
  
  @Override
  public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info)
  {
    super.onInitializeAccessibilityNodeInfo(view, info);
    // Describes a collection of one row and two columns, not hierarchical, matching the two items
    // from ParentalControlPage$6 and $7.
    info.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(1, 2, false));
  }
}
