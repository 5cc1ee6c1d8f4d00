/*
 * Holds the state shared by a sequence's actions: the view that Show and Hide toggle, and the
 * animation that Play and PlayLoop last started.
 */
package com.amazon.evrotra.animation;

import android.view.View;

import java.util.ArrayList;

public class ActionSequence {
    public ArrayList<ActionElement> mActions;
    public View mView;
    public boolean mFirstTick;
    public AnimationBlock mAnims;
    public String mLastPlayedAnim;
    public ArrayList<ActionElement> mFreeList;
}
