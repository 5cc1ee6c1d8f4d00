/*
 * Immutable dimension value; the generated constructor rejects null type, key or version, allowing
 * null value.
 */
package com.amazon.tv.easyupgradeclientlib.model;

import lombok.NonNull;
import lombok.Value;

@Value
public class DimensionSettingValue {
    @NonNull
    private String dimensionType;

    @NonNull
    private String dimensionKey;

    private String value;

    @NonNull
    private String version;
}
