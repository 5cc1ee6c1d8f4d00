package com.amazon.tv.jarvisuilibrary.widget.contextmenu;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.tv.jarvisuilibrary.R;
import com.amazon.venezia.flavorutils.FlavorUtil;

import java.util.ArrayList;

/**
 * View that presents a context menu to the user, containing a title and a list of menu items.
 * The activity is driven by the {@link Intent}s it receives: it shows the menu, shows a loading state, shows the menu after
 * loading, or cancels the menu, and reports selection, cancel and back through the PendingIntents supplied in the Intent.
 */
public class ContextMenuActivity extends Activity {

    /**
     * Layout, list item and the bold-on-selection, loading-dots and scrim behaviour all depend on
     * this flag.
     */
    public static final String TAG = ContextMenuActivity.class.getSimpleName();
    public static final boolean IS_TOUCH_SUPPORTED = FlavorUtil.IS_TOUCH_SUPPORTED;
    public ListView mListView;
    public ArrayAdapter<String> mAdapter;
    public ImageView mLoadingDotsView;
    public ImageView mScrimImageView;
    public AnimationDrawable mLoadingDotsDrawable;

    public ArrayList<String> mMenuItemNames;
    public ArrayList<Integer> mMenuItemIds;

    // These intents are delivered to the activity's client when the following actions occur:
    public PendingIntent mMenuItemSelectedBroadcast;   // ...one of the menu items is selected by the user.
    public PendingIntent mMenuCanceledBroadcast;       // ...the menu is stopped without an item being selected or BACK being pressed.
    public PendingIntent mMenuBackPressedBroadcast;    // ...the user presses BACK on the context menu.

    /**
     * Checked against each incoming action in handleIntent; onStop resets it to NOT_SHOWN unless
     * BACK was pressed.
     */
    public ContextMenuState mContextMenuState = ContextMenuState.NOT_SHOWN;
    /**
     * Set by the cancel action and by item clicks, so onStop skips the cancel PendingIntent. MENU
     * key and scrim touch finish without it, so those still report a cancel.
     */
    public boolean mFinishedSelf = false; // True when the menu finished itself (cancel action or item selected), so the cancel
    //                                       PendingIntent is not delivered.
    public boolean mBackPressed = false;  // Stores if the user pressed BACK
    /**
     * -1 means no row has been selected yet, so the first onItemSelected has no earlier row to
     * reset.
     */
    public int mLastSelectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (IS_TOUCH_SUPPORTED) {
            setContentView(R.layout.rse_activity_context_menu);
        } else {
            setContentView(R.layout.jarvis_activity_context_menu);
        }

        ListView menuItemList = (ListView) findViewById(R.id.menu_item_list);

        if (IS_TOUCH_SUPPORTED) {
            // If we're showing a loading dots shape drawable (now or eventually)...
            mLoadingDotsView = (ImageView) findViewById(R.id.loading_dots_view);
            if (mLoadingDotsView != null) {
                // The loading_dots_view background must be an AnimationDrawable, or this cast
                // throws ClassCastException.
                mLoadingDotsDrawable = (AnimationDrawable) mLoadingDotsView.getBackground(); // ...get a handle to the drawable.
            }

            // Listens to user touch at scrim layer, triggers closing context menu when user touches it
            mScrimImageView = (ImageView) findViewById(R.id.scrim_image_view);
            if (mScrimImageView != null) {
                mScrimImageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touches during LOADING or NOT_SHOWN are swallowed without closing the
                        // menu.
                        boolean isMenuShown = (mContextMenuState == ContextMenuState.SHOWN
                                || mContextMenuState == ContextMenuState.SHOWN_AFTER_LOADING);
                        if (event.getAction() == MotionEvent.ACTION_UP && isMenuShown) {
                            Log.d(TAG, "onTouch: scrim layer is touched by user when context menu is open, close context view");
                            finish();
                        }
                        // Every touch on the scrim is consumed, not only ACTION_UP, so nothing
                        // beneath it receives input.
                        return true; // consume below touch events
                    }
                });
            }

            // Creating with custom anonymous class to set contentDescription.
            mAdapter = new ArrayAdapter<String>(this, R.layout.rse_context_menu_list_item, R.id.contextMenuItem) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View item = super.getView(position, convertView, parent);
                    // Reads the unmodified name, which may still contain newlines, while the shown
                    // text has them replaced by spaces. Adapter positions match list positions
                    // because both are filled in the same order.
                    item.setContentDescription(mMenuItemNames.get(position));
                    return item;
                }
            };

        } else {
            // This layout uses a custom layout for the context menu list item.
            mAdapter = new ArrayAdapter<String>(this, R.layout.jarvis_context_menu_list_item);
        }

        // Must run after mAdapter is created, because both the show and loading paths use it.
        handleIntent(getIntent());
    }

    /**
     * Ensures that own intent is handled when this activity is re-used.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() keeps returning the intent that created the
        // activity.
        handleIntent(intent);
    }

    /**
     * Logic to handle the four different types of intents that can be received by this activity.
     * @param intent the intent to handle
     */
    public final void handleIntent(Intent intent) {
        String intentAction = intent.getAction();

        // The intent must carry an action; switching on a null String throws NullPointerException.
        // Unknown actions are ignored.
        switch (intentAction) {
        case "ACTION_CONTEXT_MENU_SHOW":
            // Runs before the state check, so even a rejected intent replaces the stored
            // PendingIntents. A missing extra becomes null, and the following finish() reports
            // through the new cancel intent.
            getPendingIntents(intent);
            if (verifyMenuState(ContextMenuState.NOT_SHOWN, "ACTION_CONTEXT_MENU_SHOW")) {
                populateContextMenu(intent);
                mContextMenuState = ContextMenuState.SHOWN;
            }
            break;

        case "ACTION_CONTEXT_MENU_LOADING":
            getPendingIntents(intent);
            if (verifyMenuState(ContextMenuState.NOT_SHOWN, "ACTION_CONTEXT_MENU_LOADING")) {
                showContextMenuLoading();
                mContextMenuState = ContextMenuState.LOADING;
            }
            break;

        case "ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING":
            getPendingIntents(intent);
            if (mContextMenuState == ContextMenuState.LOADING) {
                populateContextMenu(intent);
                mContextMenuState = ContextMenuState.SHOWN_AFTER_LOADING;

            } else if (mContextMenuState == ContextMenuState.SHOWN_AFTER_LOADING) {
                Log.e(TAG, "Context Menu received ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING when it is already in the SHOWN_AFTER_LOADING "
                        + "state. Is client calling ContextMenuManger.showMenuAfterLoading() more than once?");
                finish();
            } else if (mContextMenuState == ContextMenuState.NOT_SHOWN) {
                // This can happen if a menu handler's data load completes right after the user cancels a loading menu,
                // so we warn and finish() here.
                Log.w(TAG, "Context Menu received ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING when in NOT_SHOWN state. Dismissing menu since"
                        + " this can happen if a menu handler's data load completes right after user cancels Loading menu. However,"
                        + " this may also indicate a client is called ContextMenuManager.showContextMenuAfterLoading() without "
                        + "previously calling ContextMenuManager.showContextMenuLoading().");
                finish();
            } else {
                // Only SHOWN reaches here, so this always logs and finishes.
                verifyMenuState(ContextMenuState.LOADING, "ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING");
            }
            break;

        case "ACTION_CONTEXT_MENU_CANCEL":
            // Set before finish() so onStop does not report this as a user cancel.
            mFinishedSelf = true;
            finish();
            break;

        default:
            break;
        }
    }

    public final void getPendingIntents(Intent intent) {
        // The PendingIntents used to notify the client of item selection, cancel and back
        mMenuItemSelectedBroadcast = intent.getParcelableExtra("BROADCAST_MENU_ITEM_SELECTED");
        mMenuCanceledBroadcast = intent.getParcelableExtra("BROADCAST_MENU_CANCELED");
        mMenuBackPressedBroadcast = intent.getParcelableExtra("BROADCAST_MENU_BACK_PRESSED");
    }

    /**
     * Verifies that the state of the ContextMenuActivity is the expected state passed in. Returns boolean indicating if state is as
     * expected, and calls finish() if state is not as expected.
     * @param expectedState the state the ContextMenuActivity should be in
     * @param intentAction the intent action that caused the call to verifyMenuState (used for error message)
     * @return boolean indicating if menu state is as expected or not
     */
    public final boolean verifyMenuState(ContextMenuState expectedState, String intentAction) {
        // On mismatch the menu is finished rather than left in a half-updated state.
        if (expectedState == mContextMenuState) {
            return true;
        } else {
            Log.e(TAG, "Context Menu unable to perform requested " + intentAction + " because it is in state " + mContextMenuState
                    + " (required state is: " + expectedState + "). DISMISSING CONTEXT MENU!");
            finish();
            return false;
        }
    }

    /**
     * Show Context Menu with Loading state on the ListView and title while we wait for the load to finish.
     */
    public final void showContextMenuLoading() {
        TextView headerTextView = (TextView) findViewById(R.id.menu_title);
        if (headerTextView != null) {
            headerTextView.setText(getString(R.string.context_menu_header_loading));
        }

        if (IS_TOUCH_SUPPORTED) {
            if (mLoadingDotsDrawable != null) {
                mLoadingDotsDrawable.start();
            }
            if (mLoadingDotsView != null) {
                mLoadingDotsView.setVisibility(View.VISIBLE);
            }
        }
        // Clears the previous items so the loading state shows only the header and dots.
        mAdapter.clear();
    }

    /**
     * Populate the menu with items from list of menu items. Finishes the activity if the menu data is invalid.
     * @param intent The intent containing the menu items.
     */
    public final void populateContextMenu(Intent intent) {
        // populate button names and IDs arrays
        int numMenuItems = intent.getIntExtra("MENU_NUM_ITEMS_EXTRA", -1);
        String menuTitle = intent.getStringExtra("MENU_TITLE_EXTRA");
        // A missing names or ids extra gives an empty list, which the checks below reject.
        final ArrayList<String> names = intent.getStringArrayListExtra("MENU_ITEM_NAMES_EXTRA");
        final ArrayList<Integer> ids = intent.getIntegerArrayListExtra("MENU_ITEM_IDS_EXTRA");
        mMenuItemNames = names != null ? new ArrayList<>(names) : new ArrayList<String>();
        mMenuItemIds = ids != null ? new ArrayList<>(ids) : new ArrayList<Integer>();

        // -1 is the default from getIntExtra, so it means the count extra was absent.
        if (isInvalid(-1 != numMenuItems, "ContextMenuActivity cannot be shown: number of items is not specified.")) {
            finish();
            return;
        }

        if (isInvalid(numMenuItems > 0, "ContextMenuActivity cannot be shown: number of items must be greater than zero.")) {
            finish();
            return;
        }

        // Both list sizes must equal the count exactly, e.g. count 3 needs 3 names and 3 ids, so
        // every index below is valid for both lists.
        if (isInvalid(mMenuItemNames.size() == numMenuItems, "ContextMenuActivity cannot be shown: number of menu item name ("
                + mMenuItemNames.size() + ") does not match number of items (" + numMenuItems + ")")) {
            finish();
            return;
        }

        if (isInvalid(mMenuItemIds.size() == numMenuItems, "ContextMenuActivity cannot be shown: number of menu item Ids ("
                + mMenuItemIds.size() + ") does not match number of items (" + numMenuItems + ")")) {
            finish();
            return;
        }

        // Set the context menu header text
        TextView headerTextView = (TextView) findViewById(R.id.menu_title);
        if (headerTextView != null) {
            headerTextView.setText(menuTitle);
        }

        if (IS_TOUCH_SUPPORTED) {
            if (mLoadingDotsDrawable != null) {
                // Loading state may have started the dots; stopping them here covers the
                // SHOWN_AFTER_LOADING path.
                mLoadingDotsDrawable.stop();
            }
            if (mLoadingDotsView != null) {
                mLoadingDotsView.setVisibility(View.GONE);
            }
        }

        // add all items into the list view
        mAdapter.clear();
        for (int item = 0; item < numMenuItems; item++) {
            if (IS_TOUCH_SUPPORTED) {
                // Touch layouts show each name on one line: "Add to\nList" becomes "Add to List".
                mAdapter.add(mMenuItemNames.get(item).replaceAll("\n", " "));
            } else {
                mAdapter.add(mMenuItemNames.get(item));
            }
        }

        mListView = (ListView) findViewById(R.id.menu_item_list);
        mListView.setOnItemClickListener(new OnMenuItemClickListener());
        mListView.setAdapter(mAdapter);

        if (IS_TOUCH_SUPPORTED) {
            final Typeface rseFontRegular = Typeface.create(getString(R.string.rse_font_display_regular), Typeface.NORMAL);
            final Typeface rseFontBold = Typeface.create(getString(R.string.rse_font_display_bold), Typeface.NORMAL);

            mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // In order to show bold text in the selected menu item, we have to change the typeface of the
                    // previously selected menu item back to normal.
                    Log.d(TAG, "ListItemSelected: selected item position change from " + mLastSelectedPosition + " to " + position);
                    if (view != null) {
                        ((TextView) view).setTypeface(mListView.hasFocus() ? rseFontBold : rseFontRegular);
                    }

                    // Resets the previous row only when it is a different, in-range index.
                    // Example: moving from 2 to 0 makes child 2 regular and child 0 bold.
                    // getChildAt counts visible children, so the position is offset by the first
                    // visible position, and a row that is no longer on screen is skipped.
                    View lastView = mListView.getChildAt(mLastSelectedPosition - mListView.getFirstVisiblePosition());
                    if (mLastSelectedPosition != position && mLastSelectedPosition >= 0 && mLastSelectedPosition < numMenuItems
                            && lastView != null) {
                        ((TextView) lastView).setTypeface(rseFontRegular);
                    }
                    mLastSelectedPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
            if (!mListView.isInTouchMode()) {
                // request focus when not in touch mode
                mListView.requestFocus();
            }

            // when the list view gains focus after touch mode, reset the selection to the first item
            mListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Log.d(TAG, "onFocusChange: the list view has focus after switching from touch mode");
                        // Every time the list regains focus, the selection jumps back to the first
                        // row.
                        mListView.setSelection(0);
                    }
                }
            });
        } else {
            mListView.requestFocus();
            mListView.setSelection(0);
        }

        // The remote usage hint is attached only when there is more than one item to move between.
        if (numMenuItems > 1) {
            mListView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.getExtras().putString("com.amazon.accessibility.usageHint.remote",
                            getString(R.string.settings_vertical_list_usage_hint_remote_text));
                }
            });
        }
    }

    /**
     * A list item was selected by the user. Handle it.
     */
    public class OnMenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Integer selectedItemId = mMenuItemIds.get(position);
            String selectedItemName = mMenuItemNames.get(position);
            // Tell the caller which item was selected.
            try {
                // The item id goes back as the PendingIntent result code. The selection
                // PendingIntent must be present, because only CanceledException is caught here.
                mMenuItemSelectedBroadcast.send(selectedItemId);
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "ContextMenu item " + selectedItemName + "(id " + selectedItemId + ") " + "selected but the item selected "
                        + "PendingIntent has been canceled. Unable to deliver menu item selection to client.", e);
            }
            // Prevents onStop from also sending the cancel PendingIntent after a selection.
            mFinishedSelf = true;
            finish();
        }
    }

    /**
     * Logs the message if the given condition does not hold.
     *
     * @param isInvalid the condition that must hold; if true, nothing is logged
     * @param logmsg message to log
     * @return true if the condition does not hold
     */
    public final boolean isInvalid(boolean isInvalid, String logmsg) {
        // Despite its name, the parameter holds the condition that must be true. For example,
        // isInvalid(3 > 0, msg) logs nothing and returns false.
        if (!isInvalid) {
            Log.e(TAG, logmsg);
        }
      return !isInvalid;
    }

    /**
     * Finishes the activity when the MENU key is released.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // MENU closes the menu without setting mFinishedSelf, so onStop sends the cancel
        // PendingIntent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sends the back pressed PendingIntent to the client, then lets the activity handle BACK normally.
     */
    @Override
    public void onBackPressed() {
        if (mMenuBackPressedBroadcast != null) {
            try {
                mMenuBackPressedBroadcast.send();
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "User pressed BACK but the mMenuBackPressedBroadcast PendingIntent has been canceled, so Context Menu "
                        + "cannot go "
                        + "back to previous state.", e);
            }
        }
        // Tells onStop to skip the cancel PendingIntent and to leave the menu state as it is.
        mBackPressed = true;
        super.onBackPressed();
    }

    /**
     * The activity is being stopped. If BACK was pressed, only the flag is reset. Otherwise, unless the menu finished itself, the
     * client is told the menu was canceled, and the menu state is reset.
     */
    @Override
    public void onStop() {
        super.onStop();
        // onStop also runs when another activity covers this one, not only on finish. In that case
        // the client is told about a cancel and the state is reset.
        if (mBackPressed) {
            mBackPressed = false;
        } else {
            if (!mFinishedSelf && mMenuCanceledBroadcast != null) { // respond to menu canceled only if it hasn't finished itself
                try {
                    mMenuCanceledBroadcast.send();  // inform client the menu was canceled by the user
                } catch (PendingIntent.CanceledException e) {
                    Log.e(TAG, "User pressed BACK but the mMenuCancelBroadcast PendingIntent has been canceled, so Context Menu cannot "
                            + "inform client the user canceled the menu.", e);
                }
            }
            // Resetting to NOT_SHOWN lets a reused instance accept a new show or loading action.
            mContextMenuState = ContextMenuState.NOT_SHOWN;
        }
    }
}
