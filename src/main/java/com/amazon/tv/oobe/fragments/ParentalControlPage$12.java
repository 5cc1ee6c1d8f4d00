package com.amazon.tv.oobe.fragments;

public class ParentalControlPage$12
  implements Runnable
{
  public final ParentalControlPage page;

  public ParentalControlPage$12(ParentalControlPage page)
  {
    this.page = page;
  }
  
  @Override
  public void run()
  {
    // When run, this moves focus to the try-again button.
    this.page.mTryAgainButton.requestFocus();
  }
}
