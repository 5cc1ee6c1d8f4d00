/*
 * Top-level model that wraps the far-field and Alexa Anytime configurations read from the same
 * JSON. Its equals, hashCode and toString are built from those two nested models.
 */
package com.amazon.tv.oobe.config.arcus.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Data model object for the FarField config
 */
public class FarFieldDeviceConfigModel {
    @SerializedName("far_field_config")
    public FarFieldConfigModel mFarFieldConfigModel;

    @SerializedName("alexa_anytime_config")
    public AlexaAnytimeConfig mAlexaAnytimeConfigModel;

    /**
     * Keeps equals symmetric with subclasses, because each side must accept the other as
     * comparable.
     */
    public boolean canEqual(Object o) {
        return o instanceof FarFieldDeviceConfigModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FarFieldDeviceConfigModel)) {
            return false;
        }
        FarFieldDeviceConfigModel other = (FarFieldDeviceConfigModel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Neither nested class overrides equals, so the nested models match only when both sides
        // hold the same objects or both are null.
        return Objects.equals(getFarFieldConfigModel(), other.getFarFieldConfigModel())
                && Objects.equals(getAlexaAnytimeConfigModel(), other.getAlexaAnytimeConfigModel());
    }

    public AlexaAnytimeConfig getAlexaAnytimeConfigModel() {
        return mAlexaAnytimeConfigModel;
    }

    public FarFieldConfigModel getFarFieldConfigModel() {
        return mFarFieldConfigModel;
    }

    @Override
    public int hashCode() {
        FarFieldConfigModel farFieldConfigModel = getFarFieldConfigModel();
        // A null slot adds 43, so with both models null the hash is (59 + 43) * 59 + 43 = 6061.
        int result = 59 + (farFieldConfigModel == null ? 43 : farFieldConfigModel.hashCode());
        AlexaAnytimeConfig alexaAnytimeConfigModel = getAlexaAnytimeConfigModel();
        result = result * 59 + (alexaAnytimeConfigModel == null ? 43 : alexaAnytimeConfigModel.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FarFieldDeviceConfigModel(mFarFieldConfigModel=" + getFarFieldConfigModel()
                + ", mAlexaAnytimeConfigModel=" + getAlexaAnytimeConfigModel() + ")";
    }
}
