package com.amazon.tv.oobe.di;

/**
 * This interface declares no methods; the nested Factory is also empty.
 */
public interface OobeActivitiesComponent {
    interface Factory {}
}
