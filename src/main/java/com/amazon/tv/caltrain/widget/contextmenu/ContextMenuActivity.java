package com.amazon.tv.caltrain.widget.contextmenu;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.tv.caltrain.R;

import java.util.ArrayList;

/**
 * Activity responsible for displaying the Context Menu.
 *
 * The menu to display and the pending intents used to report the user's
 * choices are passed in the intent. It dismisses itself on back key
 * presses or when a selection is made by the user.
 */
public class ContextMenuActivity extends Activity {
    public static final String TAG = ContextMenuActivity.class.getSimpleName();
    /**
     * Only ACTION_CONTEXT_MENU_SHOW or ACTION_CONTEXT_MENU_LOADING is accepted in this state.
     * onStop resets to it unless the stop followed a BACK press.
     */
    public ContextMenuState mContextMenuState = ContextMenuState.NOT_SHOWN;

    public ArrayList<Integer> mMenuItemIds;
    public ArrayAdapter<String> mAdapter;
    public PendingIntent mMenuItemSelectedBroadcast;
    public PendingIntent mMenuCanceledBroadcast;
    public PendingIntent mMenuBackPressedBroadcast;
    /**
     * Set when the menu closes itself through a cancel action or an item selection, so onStop does
     * not also send the canceled broadcast.
     */
    public boolean mFinishedSelf = false;
    /**
     * Set just before the framework handles BACK. onStop then skips the canceled broadcast and
     * leaves the state unchanged.
     */
    public boolean mBackPressed = false;
    public ListView mListView;
    public ArrayList<String> mMenuItemNames;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_context_menu);
        final ListView listView = (ListView) findViewById(R.id.menu_item_list);
        // Created once per activity instance and reused across onNewIntent calls. The loading and
        // show paths clear it before use.
        mAdapter = new ArrayAdapter<String>(this, R.layout.context_menu_list_item);

        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(final Intent intent) {
        // Goes through the same state checks, so a second request is judged against the state left
        // by the first.
        handleIntent(intent);
    }

    public final void handleIntent(final Intent intent) {
        final String action = intent.getAction();
        // Actions not listed here are ignored.
        switch (action) {
            case "ACTION_CONTEXT_MENU_SHOW":
                // The pending intents are replaced even when the state check below rejects the
                // request. A missing extra leaves that field null.
                getPendingIntents(intent);
                // Verify we are not already showing the static menu.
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
                // The SHOWN state reaches the default branch. There the LOADING check fails, logs
                // and finishes.
                switch (mContextMenuState) {
                    case LOADING:
                        // We ONLY want to show the menu after loading IF the Loading menu is
                        // currently being shown.
                        populateContextMenu(intent);
                        mContextMenuState = ContextMenuState.SHOWN_AFTER_LOADING;
                        break;
                    case SHOWN_AFTER_LOADING:
                        // The menu was already shown after loading once.
                        Log.e(TAG, "Context Menu received ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING"
                                + " when it is already in the SHOWN_AFTER_LOADING state. Is client"
                                + " calling ContextMenuManger.showMenuAfterLoading() more than"
                                + " once?");
                        finish();
                        break;
                    case NOT_SHOWN:
                        // Either the data load completed after the user dismissed the Loading
                        // menu, or the client never requested the Loading menu.
                        Log.w(TAG, "Context Menu received ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING"
                                + " when in NOT_SHOWN state. Dismissing menu since this can happen"
                                + " if a menu handler's data load completes right after user cancels"
                                + " Loading menu. However, this may also indicate a client is called"
                                + " ContextMenuManager.showContextMenuAfterLoading() without"
                                + " previously calling ContextMenuManager.showContextMenuLoading().");
                        finish();
                        break;
                    default:
                        // Only SHOWN gets here, so this check always fails, logs and dismisses the
                        // menu.
                        verifyMenuState(ContextMenuState.LOADING,
                                "ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING");
                }
                break;
            case "ACTION_CONTEXT_MENU_CANCEL":
                // Set before finish() so onStop does not report this as a user cancel.
                mFinishedSelf = true;
                finish();
                break;
        }
    }

    /**
     * Generates a standard "is invalid?" check. If the input isValid is false,
     * then the error is logged. This method allows for more concise checking of
     * invalid parameters and logging the reason.
     *
     * @return the opposite of isValid (i.e. true if the menu is invalid and a
     * Log.e has already been generated, false if the menu can be shown).
     */
    public final boolean isInvalid(final boolean isValid, final String reason) {
        if (!isValid) {
            Log.e(TAG, reason);
        }
        return !isValid;
    }

    public final void getPendingIntents(final Intent intent) {
        mMenuItemSelectedBroadcast = (PendingIntent) intent.getParcelableExtra(
                "BROADCAST_MENU_ITEM_SELECTED");
        mMenuCanceledBroadcast = (PendingIntent) intent.getParcelableExtra(
                "BROADCAST_MENU_CANCELED");
        mMenuBackPressedBroadcast = (PendingIntent) intent.getParcelableExtra(
                "BROADCAST_MENU_BACK_PRESSED");
    }

    public final void populateContextMenu(final Intent intent) {
        // -1 marks a missing count and is rejected by the first check below.
        final int numMenuItems = intent.getIntExtra("MENU_NUM_ITEMS_EXTRA", -1);
        final String title = intent.getStringExtra("MENU_TITLE_EXTRA");
        final ArrayList<String> names = intent.getStringArrayListExtra("MENU_ITEM_NAMES_EXTRA");
        final ArrayList<Integer> ids = intent.getIntegerArrayListExtra("MENU_ITEM_IDS_EXTRA");
        mMenuItemNames = names != null ? new ArrayList<String>(names) : new ArrayList<String>();
        mMenuItemIds = ids != null ? new ArrayList<Integer>(ids) : new ArrayList<Integer>();

        // The Context Menu is dismissed if the data flowing from the client is invalid.
        if (isInvalid(numMenuItems != -1,
                "ContextMenuActivity cannot be shown: number of items is not specified.")
                || isInvalid(numMenuItems > 0, "ContextMenuActivity cannot be shown: number of "
                        + "items must be greater than zero.")
                || isInvalid(mMenuItemNames.size() == numMenuItems,
                        "ContextMenuActivity cannot be shown: number of menu item name ("
                        + mMenuItemNames.size() + ") does not match number of items"
                        + " (" + numMenuItems + ")")
                || isInvalid(mMenuItemIds.size() == numMenuItems,
                        "ContextMenuActivity cannot be shown: number of menu item Ids ("
                        + mMenuItemIds.size() + ") does not match number of items"
                        + " (" + numMenuItems + ")"))
        {
            finish();
            return;
        }

        final TextView menuTitle = (TextView) findViewById(R.id.menu_title);
        menuTitle.setText(title);

        // Drops the items of any earlier menu, or the empty loading list, before refilling.
        mAdapter.clear();
        for (int i = 0; i < numMenuItems; i++) {
            mAdapter.add(mMenuItemNames.get(i));
        }

        mListView = (ListView) findViewById(R.id.menu_item_list);
        mListView.setOnItemClickListener(new OnMenuItemClickListener());
        mListView.setAdapter(mAdapter);
        mListView.requestFocus();
        // Start remote navigation on the first item.
        mListView.setSelection(0);

        /*
         * For lists with more than one item, give talkback a usage hint for navigating
         * the vertical list with the remote.
         */
        if (numMenuItems > 1) {
            mListView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);

                    Bundle extras = info.getExtras();
                    extras.putString("com.amazon.accessibility.usageHint.remote",
                            getString(R.string.settings_vertical_list_usage_hint_remote_text));
                }
            });
        }
    }

    public class OnMenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
            // The same position is valid in both lists because their sizes were checked against
            // numMenuItems and the adapter was filled in list order.
            final Integer menuItemId = mMenuItemIds.get(position);
            final String menuItemName = mMenuItemNames.get(position);
            try {
                // The menu item id travels as the PendingIntent result code.
                mMenuItemSelectedBroadcast.send(menuItemId);
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "ContextMenu item " + menuItemName + "(id " + menuItemId
                        + ") selected but the item selected PendingIntent has been canceled."
                        + " Unable to deliver menu item selection to client.", e);
            }
            // The menu closes even when the selection could not be delivered.
            finishWithoutCancel();
        }
    }

    public final void finishWithoutCancel() {
        mFinishedSelf = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mMenuBackPressedBroadcast != null) {
            try {
                mMenuBackPressedBroadcast.send();
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "User pressed BACK but the mMenuBackPressedBroadcast PendingIntent has"
                        + " been canceled, so Context Menu cannot go back to previous state.", e);
            }
        }
        // Must be set before super.onBackPressed() finishes the activity, so onStop sees it.
        mBackPressed = true;
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // The MENU key closes the menu without setting mFinishedSelf, so onStop reports it as
        // canceled.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU)
                && (event.getAction() == KeyEvent.ACTION_UP)) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After BACK, the back-pressed broadcast has already been sent. No cancel is sent and the
        // state is not reset.
        if (mBackPressed) {
            mBackPressed = false;
        } else {
            // Every other stop that the menu did not cause itself is reported as a cancel. This
            // includes the MENU key, rejected data, a failed state check and leaving the activity.
            if (!mFinishedSelf) {
                if (mMenuCanceledBroadcast != null) {
                    try {
                        mMenuCanceledBroadcast.send();
                    } catch (PendingIntent.CanceledException e) {
                        Log.e(TAG, "User pressed BACK but the mMenuCancelBroadcast PendingIntent"
                                + " has been canceled, so Context Menu cannot inform client the"
                                + " user canceled the menu.", e);
                    }
                }
            }
            // Lets a later SHOW or LOADING request pass the NOT_SHOWN check.
            mContextMenuState = ContextMenuState.NOT_SHOWN;
        }
    }

    public final void showContextMenuLoading() {
        final TextView menuTitle = (TextView) findViewById(R.id.menu_title);
        menuTitle.setText(getString(R.string.context_menu_header_loading));
        // While loading, the list stays empty under the loading title.
        mAdapter.clear();
    }

    /**
     * Helper method for verifying valid state transitions. If the current state is
     * not equal to requiredState, the context menu has been put into an unexpected
     * state by the client; therefore, we can immediately dismiss it.
     *
     * @param requiredState - state that must be equal to the current state for the
     *            method to return true. If the current state is not the requiredState,
     *            the menu is unable to continue, and it should be dismissed. The reason
     *            is logged by the static tag.
     * @param intentName - the intent that triggered this state change. This is included as
     *            part of the log message (useful for debugging)
     * @return true if the current state is requiredState
     */
    public final boolean verifyMenuState(final ContextMenuState requiredState, final String intentName) {
        // finish() does not stop execution, so callers must skip their transition when this
        // returns false.
        if (requiredState == mContextMenuState) {
            return true;
        }
        Log.e(TAG, "Context Menu unable to perform requested " + intentName + " because it is "
                + "in state " + mContextMenuState + " (required state is: " + requiredState + "). "
                + "DISMISSING CONTEXT MENU!");
        finish();
        return false;
    }
}
