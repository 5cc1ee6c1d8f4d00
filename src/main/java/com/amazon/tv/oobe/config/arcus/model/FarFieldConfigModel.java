/*
 * Carries a far-field image URL and two localized texts, each text stored as a JSON object that
 * maps language tags to strings. The text getters resolve the default locale's tag and, when it is
 * missing, log the miss and fall back to the en-US entry. The image URL is returned exactly as
 * parsed.
 */
package com.amazon.tv.oobe.config.arcus.model;

import android.util.Log;

import com.amazon.tv.oobe.util.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * FarField configuration model
 */
public class FarFieldConfigModel {
    public static final String TAG = Utils.getSafeTag(FarFieldConfigModel.class);

    @SerializedName("far_field_main_text")
    public JsonElement mFarFieldMainText;

    @SerializedName("far_field_secondary_text")
    public JsonElement mFarFieldSecondaryText;

    /**
     * A plain string, unlike the texts, so it has no per-locale lookup.
     */
    @SerializedName("far_field_image_url")
    public String mFarFieldImageUrl;

    public String getFarFieldImageUrl() {
        return mFarFieldImageUrl;
    }

    public String getFarFieldMainText() {
        // multi-lang support
        String farFieldMainText;
        JsonObject farFieldMainTextMap = mFarFieldMainText.getAsJsonObject();
        // The match is exact: a device in "fr-CA" does not fall back to "fr" or "fr-FR" but goes
        // straight to en-US.
        String languageTag = Locale.getDefault().toLanguageTag();
        if (farFieldMainTextMap.has(languageTag)) {
            farFieldMainText = farFieldMainTextMap.getAsJsonPrimitive(languageTag).getAsString();
        } else {
            Log.wtf(TAG, "FarField main text not found for " + languageTag + " locale; returning default");
            // Requires an en-US key; otherwise the null primitive makes getAsString throw.
            farFieldMainText = farFieldMainTextMap.getAsJsonPrimitive("en-US").getAsString();
        }
        return farFieldMainText;
    }

    public String getFarFieldSecondaryText() {
        // multi-lang support
        String farFieldSecondaryText;
        // Throws if the secondary text is null or is not a JSON object.
        JsonObject farFieldSecondaryTextMap = mFarFieldSecondaryText.getAsJsonObject();
        String languageTag = Locale.getDefault().toLanguageTag();
        if (farFieldSecondaryTextMap.has(languageTag)) {
            farFieldSecondaryText = farFieldSecondaryTextMap.getAsJsonPrimitive(languageTag).getAsString();
        } else {
            Log.wtf(TAG, "FarField secondary text not found for " + languageTag + " locale; returning " +
                    "default");
            farFieldSecondaryText = farFieldSecondaryTextMap.getAsJsonPrimitive("en-US").getAsString();
        }
        return farFieldSecondaryText;
    }
}
