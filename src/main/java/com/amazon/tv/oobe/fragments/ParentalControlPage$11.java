package com.amazon.tv.oobe.fragments;

import android.view.ViewGroup;

public class ParentalControlPage$11
  implements Runnable
{
  public final ViewGroup content;
  public final Runnable endAction;

  public ParentalControlPage$11(ParentalControlPage page, ViewGroup content, Runnable endAction)
  {
    this.content = content;
    this.endAction = endAction;
  }
  
  @Override
  public void run()
  {
    // 8 is View.GONE. The content is hidden before the optional end action, which may be null.
    this.content.setVisibility(8);
    if (this.endAction != null) {
      this.endAction.run();
    }
  }
}
