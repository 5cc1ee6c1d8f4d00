/*
 * Maps key codes to custom action handlers. Each handler in mHandlers lists its codes, and the
 * constructor indexes them into mCustomHandlers.
 */
package com.amazon.tv.input;

import android.util.SparseArray;
import android.view.KeyEvent;

public abstract class KeyboardActionHandler extends RemoteActionHandler {
    
    public abstract class CustomActionHandler {
        public final int[] mCodes;
        
        public CustomActionHandler(final int code) {
            mCodes = new int[]{code};
        }
    }
    
    /**
     * Holds one empty handler for Enter. Because the handler is an inner class, it is tied to this
     * outer instance.
     */
    public final CustomActionHandler[] mHandlers = new CustomActionHandler[]{
            (new CustomActionHandler(KeyEvent.KEYCODE_ENTER) {
            }),
    };
    
    public final SparseArray<CustomActionHandler> mCustomHandlers = new SparseArray<>();
    
    public KeyboardActionHandler() {
        for (int i = 0; i < mHandlers.length; i++) {
            CustomActionHandler handler = mHandlers[i];
            if (handler.mCodes != null) {
                for (int code : handler.mCodes) {
                    // If two handlers claim the same code, the later one in mHandlers wins.
                    mCustomHandlers.put(code, handler);
                }
            }
        }
    }
}
