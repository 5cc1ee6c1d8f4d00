package com.amazon.tv.caltrain.widget.contextmenu;

/**
 * States of the Context Menu. Using ContextMenuState, the Context Menu
 * ensures each requested transition is valid. If not, the Context Menu
 * will dismiss itself.
 */
public enum ContextMenuState {
    /**
     * SHOWN and LOADING are entered only from NOT_SHOWN, and SHOWN_AFTER_LOADING only from
     * LOADING.
     */
    NOT_SHOWN, SHOWN, LOADING, SHOWN_AFTER_LOADING;
}
