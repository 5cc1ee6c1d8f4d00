/*
 * A callback that receives the TacTextView that was clicked.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.view.TacTextView;

public interface TacClickListener {
    void onTacClicked(TacTextView tac);
}
