/*
 * Text view that holds a launch action string and a dialog fragment next to its text. Both are
 * plain fields that are set and read through the accessors, do nothing on their own and stay null
 * until set.
 */
package com.amazon.tv.oobe.view;

import android.app.DialogFragment;
import android.content.Context;

import com.amazon.tv.view.EllipsizedTextView;

/**
 * EllipsizedTextView of TAC Page to handle the launch action
 */
public class TacTextView extends EllipsizedTextView {
    public String mLaunchAction;
    public DialogFragment mLaunchFragment;

    public TacTextView(Context context) {
        super(context);
    }

    public void setLaunchFragment(DialogFragment launchFragment) {
        this.mLaunchFragment = launchFragment;
    }

    public DialogFragment getLaunchFragment() {
        return this.mLaunchFragment;
    }

    public void setLaunchAction(String launchAction) {
        this.mLaunchAction = launchAction;
    }

    public String getLaunchAction() {
        return this.mLaunchAction;
    }
}
