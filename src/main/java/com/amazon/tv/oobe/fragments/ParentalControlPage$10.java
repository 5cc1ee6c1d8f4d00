package com.amazon.tv.oobe.fragments;

public class ParentalControlPage$10
  implements Runnable
{
  public final ParentalControlPage page;
  public final String message;
  public final boolean withShimmerAnimation;

  public ParentalControlPage$10(ParentalControlPage page, String message, boolean withShimmerAnimation)
  {
    this.page = page;
    this.message = message;
    this.withShimmerAnimation = withShimmerAnimation;
  }
  
  @Override
  public void run()
  {
    // This sets the text and fades it to full opacity over 200 ms. A null end action drops any
    // earlier one, and the shimmer is cleared unless requested.
    this.page.mMessage.setText(this.message);
    if (!this.withShimmerAnimation) {
      this.page.mMessage.clearAnimation();
    }
    this.page.mMessage.animate().withEndAction(null).setDuration(200L).alpha(1.0F);
  }
}
