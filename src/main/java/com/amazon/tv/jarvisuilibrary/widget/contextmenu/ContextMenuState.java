package com.amazon.tv.jarvisuilibrary.widget.contextmenu;

/**
 * Context menu states, used to determine if Intents received by the ContextMenuActivity are valid and can be acted on or not.
 */
public enum ContextMenuState {
    /**
     * The only state in which show and loading actions are accepted.
     */
    NOT_SHOWN,
    SHOWN,
    /**
     * Required before a show-after-loading action.
     */
    LOADING,
    SHOWN_AFTER_LOADING
}
