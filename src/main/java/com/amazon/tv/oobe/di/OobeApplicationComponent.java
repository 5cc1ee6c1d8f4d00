package com.amazon.tv.oobe.di;

/**
 * The application-wide dependency graph (built by OOBEApplication).
 */
public interface OobeApplicationComponent {

    /**
     * A factory for the per-activity graphs.
     */
    OobeActivitiesComponent.Factory oobeActivityComponent();
}
