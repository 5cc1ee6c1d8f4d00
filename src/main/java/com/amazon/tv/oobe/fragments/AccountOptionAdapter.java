/*
 * Fills the carousel items for account choices. Each AccountOption holds a title, a hint and a
 * type that AccountPage reads on click to choose between signing in and creating an account. Items
 * are inflated from the item_account layout, with the title in text1 and the hint in text2.
 */
package com.amazon.tv.oobe.fragments;

import android.app.Activity;
import android.widget.TextView;

import com.amazon.tv.carousel.adapter.ArrayAdapter1D;
import com.amazon.tv.carousel.view.InflatedCarouselItemView;
import com.amazon.tv.oobe.R;

/**
 * Adapter for Account Options
 */
public class AccountOptionAdapter extends ArrayAdapter1D<AccountOptionAdapter.AccountOption> {

    public static class AccountOption {

        /**
         * AccountPage treats any type other than TYPE_CREATE as sign-in.
         */
        public static final int TYPE_SIGN_IN = 0;
        public static final int TYPE_CREATE = 1;

        private final String mTitle;
        private final String mHint;
        private final int mType;

        public AccountOption(String title, String hint, int type) {
            mTitle = title;
            mHint = hint;
            mType = type;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getHint() {
            return mHint;
        }

        public int getType() {
            return mType;
        }

    }

    public AccountOptionAdapter(Activity context) {
        super(context, R.layout.item_account, 0);
    }

    @Override
    protected void fillView(InflatedCarouselItemView view, AccountOption data) {
        TextView text1 = (TextView) view.findViewById(android.R.id.text1);
        text1.setText(data.getTitle());

        TextView text2 = (TextView) view.findViewById(android.R.id.text2);
        text2.setText(data.getHint());
    }

}
