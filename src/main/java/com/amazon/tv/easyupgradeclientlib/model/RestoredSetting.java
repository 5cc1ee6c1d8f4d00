/*
 * Immutable restored setting; the generated constructor rejects null key or version; value and
 * dimensionValues may be null.
 */
package com.amazon.tv.easyupgradeclientlib.model;

import java.util.List;

import lombok.NonNull;
import lombok.Value;

@Value
public class RestoredSetting {
    @NonNull
    private String key;

    private String value;

    @NonNull
    private String version;

    private List<DimensionSettingValue> dimensionValues;
}
