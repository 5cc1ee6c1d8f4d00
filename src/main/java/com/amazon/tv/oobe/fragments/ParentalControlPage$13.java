package com.amazon.tv.oobe.fragments;

public class ParentalControlPage$13
  implements Runnable
{
  public final ParentalControlPage page;

  public ParentalControlPage$13(ParentalControlPage page)
  {
    this.page = page;
  }
  
  @Override
  public void run()
  {
    // Focus defaults to no-thanks unless the enable button already holds it.
    if (!this.page.mEnableButton.hasFocus()) {
      this.page.mNoThanksButton.requestFocus();
    }
  }
}
