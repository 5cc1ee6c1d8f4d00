package com.amazon.tv.oobe.fragments;

import com.amazon.tv.configuration.PrimeWebviewConfig;

public class ParentalControlPage$4
  implements Runnable
{
  public final ParentalControlPage page;

  public ParentalControlPage$4(ParentalControlPage page)
  {
    this.page = page;
  }
  
  @Override
  public void run()
  {
    // Uses the page's activity, which getActivity() returns as null once detached.
    PrimeWebviewConfig.initialize(this.page.getActivity());
  }
}
