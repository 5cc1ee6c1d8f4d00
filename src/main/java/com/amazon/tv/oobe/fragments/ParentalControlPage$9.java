package com.amazon.tv.oobe.fragments;

import android.content.DialogInterface;

public class ParentalControlPage$9
  implements DialogInterface.OnClickListener
{
  public final ParentalControlPage page;

  public ParentalControlPage$9(ParentalControlPage page)
  {
    this.page = page;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Any dialog button finishes the page; which is ignored.
    this.page.finish();
  }
}
