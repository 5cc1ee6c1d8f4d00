package com.amazon.tv.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.tv.uilibrary.R;

import java.security.InvalidParameterException;
import java.util.TreeMap;

/**
 * TextView with support for including drawable icons in its text.
 *
 * Using syntax [LABEL] reference the icon with that label. For
 * example you can refer to the Back button icon included with this
 * library by using "[BACK]". You can add your own icon labels using
 * addIcon().
 */
public class IconTextView extends FontableTextView {

    //use treemap to guarantee ordering
    public static final TreeMap<String, Integer> sIconMap = new TreeMap<String, Integer>();
    /**
     * Scratch rectangle reused by every onMeasure call, so measuring allocates nothing.
     */
    public final Rect mTextBounds = new Rect();
    /**
     * Tallest icon in the current text, in pixels. setText resets it to 0, so text without icons
     * adds no extra height.
     */
    public int mMaxDrawableHeight = 0;
    private static final String OPEN = "[";
    private static final String CLOSE = "]";

    static {
        // Labels match the text between the brackets exactly and are case-sensitive. "[back]"
        // stays plain text.
        sIconMap.put("BACK", R.drawable.hurley_hint_back);
        sIconMap.put("HOME", R.drawable.hurley_hint_home);
        sIconMap.put("MENU", R.drawable.hurley_hint_menu);
        sIconMap.put("REWIND", R.drawable.hurley_hint_rewind);
        sIconMap.put("PLAY", R.drawable.hurley_hint_play_pause);
        sIconMap.put("FAST_FORWARD", R.drawable.hurley_hint_ff);
        sIconMap.put("BACK_WHITE", R.drawable.hurley_hint_back_white);
        sIconMap.put("HOME_WHITE", R.drawable.hurley_hint_home_white);
        sIconMap.put("MENU_WHITE", R.drawable.hurley_hint_menu_white);
        sIconMap.put("REWIND_WHITE", R.drawable.hurley_hint_rewind_white);
        sIconMap.put("PLAY_WHITE", R.drawable.hurley_hint_play_pause_white);
        sIconMap.put("FAST_FORWARD_WHITE", R.drawable.hurley_hint_ff_white);
        sIconMap.put("A", R.drawable.thunder_hint_a);
        sIconMap.put("X", R.drawable.thunder_hint_x);
        sIconMap.put("LOCK",R.drawable.lock_icon);
        sIconMap.put("WPS", R.drawable.ic_wps);
    }

    public IconTextView(Context context) {
        super(context);
        init();
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Adds an icon to the label mapping. The format is [ICON_LABEL] where icon label is the
     * string specified in this method.
     * 
     * @param iconLabel the string used to identify this icon
     * @param iconResourceId the resource id of the icon
     * @throws InvalidParameterException on empty icon label
     */
    public static void addIcon(String iconLabel, int iconResourceId) {
        if (iconLabel == null || iconLabel.isEmpty()) {
            throw new InvalidParameterException("A non-empty label must be supplied");
        }
        // The map is static, so this applies to every IconTextView. Reusing a label, including a
        // built-in one, replaces its icon.
        sIconMap.put(iconLabel, iconResourceId);
    }

    public final void init() {
        // Field initializers run after the super constructor and reset mMaxDrawableHeight to 0.
        // Running setText again here recomputes it for text set during construction.
        setText(getText());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getText() != null && getText().length() != 0) {
            String textStr = getText().toString();
            // Measures the whole string, including any bracketed labels, and takes its ink height.
            getPaint().getTextBounds(textStr, 0, textStr.length(), mTextBounds);
            int textHeight = mTextBounds.height();
            // The view grows by the excess only. A 40px icon on 28px text adds 12px.
            if (mMaxDrawableHeight > textHeight) {
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() +
                        (mMaxDrawableHeight - textHeight));
            }
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text == null) text = "";
        SpannableString spannableString = new SpannableString(text);
        
        // go through spannable text looking for icon labels
        String textStr = text.toString();
        int length = textStr.length();
        int searchFrom = 0;
        String key = null;
        mMaxDrawableHeight = 0;
        while (searchFrom < length) {
            
            // find an open [
            int start = textStr.indexOf(OPEN, searchFrom);
            // With no further "[", the rest of the text stays plain.
            if (start < 0) break;
            
            // find the closing ]
            int end = textStr.indexOf(CLOSE, start);
            // An unclosed "[" ends the scan, and the rest stays plain.
            if (end < 0) break;
            
            // get icon key
            key = textStr.substring(start + 1, end);
            
            // skip if key is invalid
            if (sIconMap.containsKey(key)) {
                // set icon
                Resources resources = getResources();
                Drawable icon = resources.getDrawable(
                        sIconMap.get(key));
                if (icon != null) {
                    // Without bounds the drawable has zero size and draws nothing.
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    // The span runs to end + 1, so the whole "[LABEL]" is replaced, brackets
                    // included.
                    spannableString.setSpan(
                            new CenterableDrawableSpan(icon), start, end + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMaxDrawableHeight = Math.max(mMaxDrawableHeight, icon.getIntrinsicHeight());
                }
            }
            
            // continue searching within the remaining
            // string after the closing ]
            searchFrom = end + 1;
        }
        
        // The text is always stored as SPANNABLE, whatever buffer type was requested.
        super.setText(spannableString, BufferType.SPANNABLE);
    }
}
