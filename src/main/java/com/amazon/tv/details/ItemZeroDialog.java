/*
 * A frame layout for the item zero dialog. Its inflated children supply the box art image, a main
 * content group and a background dimmer. The getters look each child up by id on every call, so
 * they return null if the layout lacks that id. The dimmer's fade-in is attached once inflation is
 * finished.
 */
package com.amazon.tv.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.tv.uilibrary.R;

/**
 * Item zero dialog with a box art image, a content container and a fading background dimmer.
 */
public class ItemZeroDialog extends FrameLayout {
    
    public ItemZeroDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ItemZeroDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemZeroDialog(Context context) {
        super(context);
    }

    public ImageView getBoxArt() {
        return (ImageView)findViewById(R.id.image);
    }
    
    public ViewGroup getContainer() {
        return (ViewGroup)findViewById(R.id.mainContent);
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // This must run in onFinishInflate because the dimmer child exists only after the XML
        // children are added. Called any earlier, findViewById would return null and setAnimation
        // would throw.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.settings_bg_fade_in);
        findViewById(R.id.background_dimmer).setAnimation(animation);
    }
}
