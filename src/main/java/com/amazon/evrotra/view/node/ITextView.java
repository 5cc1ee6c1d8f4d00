/*
 * Text views implement this to report text extents and pivot offset and to hear of sizing or
 * appearance changes.
 */
package com.amazon.evrotra.view.node;

import android.graphics.Rect;

public interface ITextView {
  public int getTextWidth();

  public int getTextHeight();

  public int getPivotOffsetX();

  public void notifyTextSizingChanged();

  public void notifyTextAppearanceChanged();

  public void measureText(Rect bounds);

  public void setContentDescription(CharSequence contentDescription);
}
