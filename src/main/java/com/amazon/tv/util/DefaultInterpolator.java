/*
 * Decelerating interpolator with default easing; loading the class builds one instance.
 */
package com.amazon.tv.util;

import android.view.animation.DecelerateInterpolator;

public class DefaultInterpolator
  extends DecelerateInterpolator
{
  static
  {
    new DefaultInterpolator();
  }
}
