/*
 * Horizontal ribbon view that shows a category name in a marquee text view and a three-part item
 * number (numerator, separator, denominator). onFinishInflate binds the four child views and reads
 * the fade-in duration, so it must run before any setter, getter or display call, since they all
 * use those fields. setCategoryName sets the name and shifts the whole ribbon left by the width of
 * a leading character count, and display then shows the ribbon.
 */
package com.amazon.tv.util;

import com.amazon.tv.uilibrary.R;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.view.LinearLayoutLTR;
import com.amazon.tv.view.MarqueeTextView;

import java.text.NumberFormat;
import java.util.Locale;

public class BreadCrumbRibbon
  extends LinearLayoutLTR
{
  /**
   * Shared by every instance; set when the class loads and refreshed whenever an instance attaches
   * under a different default locale.
   */
  public static Locale sFormatterLocale;
  public TextView mCategoryItemNumberViewDenominator;
  public TextView mCategoryItemNumberViewNumerator;
  public TextView mCategoryItemNumberViewSeparator;
  public String mCategoryName;
  /**
   * Number of leading name characters the ribbon is shifted past; setCategoryName keeps it between
   * 0 and the name length.
   */
  public int mCategoryNameInsetCharCount;
  public MarqueeTextView mCategoryNameTextView;
  /**
   * Fade-in time used by display, read from the launcher animation settings in onFinishInflate.
   */
  public int mAppearDurationMs;
  
  static
  {
    sFormatterLocale = Locale.getDefault();
    NumberFormat.getNumberInstance(sFormatterLocale);
  }
  
  public BreadCrumbRibbon(Context paramContext) {
    super(paramContext);
  }
  
  public BreadCrumbRibbon(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }
  
  public BreadCrumbRibbon(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  /**
   * Sets the text only when it differs from what is shown, and otherwise restarts the marquee. It
   * measures and shifts again only if the text or the clamped inset changed, so repeated identical
   * calls do no measuring.
   */
  public final void setCategoryName(String paramString, int paramInt) {
    boolean bool1 = true;
    boolean bool2 = bool1;
    if (TextUtils.equals(this.mCategoryNameTextView.getText(), paramString)) {
      bool2 = false;
    }
    if (bool2) {
      this.mCategoryName = paramString;
      this.mCategoryNameTextView.setText(paramString);
    } else {
      this.mCategoryNameTextView.restartMarquee();
    }
    String text;
    if (paramString != null) {
      text = paramString;
    } else {
      // A null name is measured as empty, which forces the inset to 0.
      text = "";
    }
    // Clamps the inset: for "Movies" an inset of 10 becomes 6, shifting past the whole word, and
    // -2 becomes 0, giving no shift.
    paramInt = Math.max(0, Math.min(paramInt, text.length()));
    if (paramInt != this.mCategoryNameInsetCharCount) {
      bool1 = false;
    }
    if (!bool1) {
      this.mCategoryNameInsetCharCount = paramInt;
    }
    // Shift the ribbon left by the width of the first inset characters
    if (bool2 || !bool1) {
      setTranslationX(-this.mCategoryNameTextView.getPaint().measureText(text, 0, paramInt));
    }
  }
  
  public String getCategoryItemNumber() {
    return this.mCategoryItemNumberViewNumerator.getText().toString();
  }
  
  public String getCategoryName() {
    return this.mCategoryNameTextView.getText().toString();
  }
  
  public String getTotalCategoryItemsCount() {
    return this.mCategoryItemNumberViewDenominator.getText().toString();
  }
  
  /**
   * Keeps the shared locale in step with the device default, which can change while the class
   * stays loaded.
   */
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    Locale locale = Locale.getDefault();
    if (!locale.equals(sFormatterLocale)) {
      sFormatterLocale = locale;
      NumberFormat.getNumberInstance(sFormatterLocale);
    }
  }
  
  public void onFinishInflate() {
    super.onFinishInflate();
    Resources resources = getContext().getResources();
    this.mAppearDurationMs = LauncherLibrarySettings.sInstance.getAnimInt("Breadcrumb_Appear_Animation_Duration_(ms)");
    LauncherLibrarySettings.sInstance.getAnimInt("Breadcrumb_Vanish_Animation_Duration_(ms)");
    resources.getInteger(R.integer.bread_crumb_animation_delay_ms);
    this.mCategoryNameTextView = (MarqueeTextView)findViewById(R.id.ribbon_category_name_view);
    this.mCategoryItemNumberViewNumerator = (TextView)findViewById(R.id.ribbon_item_number_view_numerator);
    this.mCategoryItemNumberViewSeparator = (TextView)findViewById(R.id.ribbon_item_number_view_separator);
    this.mCategoryItemNumberViewDenominator = (TextView)findViewById(R.id.ribbon_item_number_view_denominator);
  }
  
  public void setCategoryName(String paramString) {
    // Reuses the last applied inset, so a new name keeps the same shift.
    setCategoryName(paramString, this.mCategoryNameInsetCharCount);
  }
  
  /**
   * Shows the ribbon, fading it in over the appear duration when animated.
   */
  public void display(boolean animate) {
    setVisibility(VISIBLE);
    if (animate) {
      setAlpha(0f);
      animate().alpha(1f).setDuration(this.mAppearDurationMs).start();
    } else {
      // Forces full opacity so that an earlier fade cannot leave the ribbon partly transparent.
      setAlpha(1f);
    }
  }

  public void setItemIndexInCategory(int paramInt) {}
  
  /**
   * Shows or hides the numerator, separator and denominator together, using a View visibility
   * constant.
   */
  public void setItemNumberVisiblity(int paramInt) {
    this.mCategoryItemNumberViewNumerator.setVisibility(paramInt);
    this.mCategoryItemNumberViewSeparator.setVisibility(paramInt);
    this.mCategoryItemNumberViewDenominator.setVisibility(paramInt);
  }
  
  public void setNumTitlesInCategory(int paramInt) {}
  
  /**
   * Reapplies the stored name with a new inset; if the name is unchanged, only the shift is
   * updated.
   */
  public void setTranslateLeftCharCount(int paramInt) {
    setCategoryName(this.mCategoryName, paramInt);
  }
}
