/*
 * Applies typefaces and text locales to TextViews. setFont takes an integer index into the
 * FontType constants in declaration order and falls back to HelveticaNeue for an index outside
 * that range. Every typeface is created once, when the enum initializes. setTextViewLocale uses
 * either the default locale or a locale looked up from the preferred marketplace.
 */
package com.amazon.tv.util;

import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;

public class FontUtils
{
  /**
   * Maps preferred-marketplace identifiers to text locales; any identifier missing from it falls
   * back to the default locale.
   */
  public static final HashMap<String, Locale> sPfmToLocaleMap;
  
  static
  {
    HashMap localHashMap = new HashMap();
    sPfmToLocaleMap = localHashMap;
    localHashMap.put("A1PA6795UKMFR9", Locale.GERMAN);
    sPfmToLocaleMap.put("A13V1IB3VIYZZH", Locale.FRENCH);
    sPfmToLocaleMap.put("A1VC38T7YXB528", Locale.JAPANESE);
    sPfmToLocaleMap.put("A1F83G8C2ARO7P", Locale.UK);
    sPfmToLocaleMap.put("ATVPDKIKX0DER", Locale.US);
  }
  
  public static void setFont(TextView paramTextView, int paramInt) {
    FontUtils.FontType fontType;
    // Index 3 picks HelveticaNeueLight; -1 or 11 and above match no constant and give null.
    if (paramInt >= 0 && paramInt < FontUtils.FontType.getFontTypes().length) {
      fontType = FontUtils.FontType.getFontTypes()[paramInt];
    } else {
      fontType = null;
    }
    Typeface typeface;
    if (fontType == null) {
      Log.w("FontUtils", "Using default font. Valid font not supplied.");
      // Only logs the failing index when verbose logging (level 2) is permitted.
      if (Utils.isSafeLoggable("FontUtils", 2)) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Specified font ");
        stringBuilder.append(paramInt);
        stringBuilder.append(" not in FontUtils.FontType");
        Log.v("FontUtils", stringBuilder.toString());
      }
      typeface = FontUtils.FontType.HelveticaNeue.mTypeface;
    } else {
      typeface = fontType.mTypeface;
    }
    // Leaves the view's current typeface in place when none could be resolved.
    if (typeface != null) {
      paramTextView.setTypeface(typeface);
      // Adds the 0x80 paint flag and keeps the existing flags.
      paramTextView.setPaintFlags(paramTextView.getPaintFlags() | 0x80);
    }
  }
  
  public static void setTextViewLocale(TextView paramTextView, boolean paramBoolean) {
    if (paramBoolean) {
      setTextViewLocaleBasedOnPfm(paramTextView);
    } else {
      paramTextView.setTextLocale(Locale.getDefault());
    } 
  }
  
  public static void setTextViewLocaleBasedOnPfm(TextView paramTextView) {
    // Looks up the marketplace in the map; an unknown or null marketplace yields no locale.
    String str = UserLocationManager.getPreferredMarketplace();
    Locale locale = sPfmToLocaleMap.get(str);
    if (locale != null) {
      paramTextView.setTextLocale(locale);
    } else {
      locale = Locale.getDefault();
      paramTextView.setTextLocale(locale);
      Log.w("FontUtils", "setTextViewLocaleBasedOnPfm() - Unsupported PFM " + str + ". Falling back to user's default locale: " + locale);
    } 
  }
  
  public enum FontType {
    /**
     * Declaration order is the index scheme setFont uses, so reordering or inserting constants
     * changes which font an existing index selects. Some constants share a font name, such as
     * HelveticaNeue and HelveticaNeueMedium.
     */
    HelveticaNeue(Typeface.create("helvetica_lt_65_medium", 0)),
    HelveticaNeueMedium(Typeface.create("helvetica_lt_65_medium", 0)),
    HelveticaNeueBold(Typeface.create("helvetica_lt_75_bold", 0)),
    HelveticaNeueLight(Typeface.create("helvetica_ne_lt_45_lt", 0)),
    HelveticaNeueUltraLight(Typeface.create("helvetica_ne_lt_45_lt", 0)),
    HelveticaNeueLightItalic(Typeface.create("helvetica_lt_56_italic", 2)),
    HelveticaNeueBoldItalic(Typeface.create("helvetica_lt_76_bold_italic", 3)),
    AmazonEmberDisplayLight(Typeface.create("amazon-ember-display-light", 0)),
    AmazonEmberDisplayRegular(Typeface.create("amazon-ember-display-regular", 0)),
    AmazonEmberDisplayMedium(Typeface.create("amazon-ember-display-medium", 0)),
    AmazonEmberDisplayBold(Typeface.create("amazon-ember-display-bold", 0));
    
    /**
     * Filled lazily by getFontTypes, so values() is copied only once.
     */
    public static FontType[] sFontTypes = null;
    
    public final Typeface mTypeface;
    
    FontType(Typeface paramTypeface) {
      this.mTypeface = paramTypeface;
    }
    
    /**
     * Synchronized so that concurrent first calls cache a single array.
     */
    public static synchronized FontType[] getFontTypes() {
      FontType[] arrayOfFontType = sFontTypes;
      if (arrayOfFontType == null) {
        sFontTypes = values();
      }
      return sFontTypes;
    }
  }
}
