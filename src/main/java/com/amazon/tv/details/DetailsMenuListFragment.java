/*
 * Lists the details screen's tabs. Callers fill the public tab list, and the adapter built over
 * that list in onActivityCreated turns each entry into a row.
 */
package com.amazon.tv.details;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.uilibrary.R;
import com.amazon.tv.view.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the details screen tabs, each described by a DetailsTabInfo
 * holding the tab name and an optional icon.
 */
public class DetailsMenuListFragment extends ListFragment {

    /**
     * Starts empty in the constructor, so it is never null. Tabs added before onActivityCreated
     * are what the adapter is built with.
     */
    public List<DetailsTabInfo> mTabList;

    public DetailsMenuListFragment() {
        mTabList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        DetailsTabAdapter adapter = new DetailsTabAdapter(getActivity(), mTabList);
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false for attachToRoot leaves it to the fragment framework to add the returned
        // view to the container.
        View rootView = inflater.inflate(R.layout.details_menu_list_fragment, container, false);
        ProgressView progressView = (ProgressView) rootView.findViewById(R.id.progress_view);

        return rootView;
    }
}
