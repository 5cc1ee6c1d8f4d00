package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.OOBEMultipageActivity;

/**
 * The dependency graph of one setup activity (its navigation controller and pages).
 */
public interface OobeActivitiesComponent {

    interface Factory {
        OobeActivitiesComponent create(OOBEMultipageActivity oobeActivity);
    }
}
