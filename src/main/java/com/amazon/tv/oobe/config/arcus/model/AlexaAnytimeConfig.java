/*
 * Holds the Alexa Anytime main and secondary texts, each as a JSON object keyed by language tag,
 * and returns the string for the device's current locale. Each getter looks up the default
 * locale's tag and, when it is absent, logs the miss and returns the en-US entry instead.
 */
package com.amazon.tv.oobe.config.arcus.model;

import android.util.Log;

import com.amazon.tv.oobe.util.Utils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Alexa Anytime configuration data model.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlexaAnytimeConfig {
    public static final String TAG = Utils.getSafeTag(AlexaAnytimeConfig.class);

    /**
     * Must hold a JSON object such as {"en-US": "...", "de-DE": "..."}; getAsJsonObject throws if
     * the field holds another JSON type.
     */
    @SerializedName("alexa_anytime_main_text")
    public JsonElement mAlexaAnytimeMainText;

    @SerializedName("alexa_anytime_secondary_text")
    public JsonElement mAlexaAnytimeSecondaryText;

    public String getAlexaAnytimeMainText() {
        // multi-lang support
        String alexaAnytimeMainText;
        JsonObject alexaAnytimeMainTextMap = mAlexaAnytimeMainText.getAsJsonObject();
        // toLanguageTag gives hyphenated tags such as "de-DE", so the map keys must use that form
        // and not "de_DE".
        String languageTag = Locale.getDefault().toLanguageTag();
        if (alexaAnytimeMainTextMap.has(languageTag)) {
            alexaAnytimeMainText = alexaAnytimeMainTextMap.getAsJsonPrimitive(languageTag).getAsString();
        } else {
            Log.wtf(TAG, "Alexa Anytime main text not found for " + languageTag + " locale; returning" +
                    " default");
            // The map needs an en-US key: without one, getAsJsonPrimitive returns null and
            // getAsString throws a NullPointerException.
            alexaAnytimeMainText = alexaAnytimeMainTextMap.getAsJsonPrimitive("en-US").getAsString();
        }
        return alexaAnytimeMainText;
    }

    public String getAlexaAnytimeSecondaryText() {
        // multi-lang support
        String alexaAnytimeSecondaryText;
        // Same lookup and en-US fallback as the main text, applied to the secondary-text map.
        JsonObject alexaAnytimeSecondaryTextMap = mAlexaAnytimeSecondaryText.getAsJsonObject();
        String languageTag = Locale.getDefault().toLanguageTag();
        if (alexaAnytimeSecondaryTextMap.has(languageTag)) {
            alexaAnytimeSecondaryText = alexaAnytimeSecondaryTextMap.getAsJsonPrimitive(languageTag).getAsString();
        } else {
            Log.wtf(TAG, "Alexa Anytime secondary text not found for " + languageTag + " locale; returning" +
                    " default");
            alexaAnytimeSecondaryText = alexaAnytimeSecondaryTextMap.getAsJsonPrimitive("en-US").getAsString();
        }
        return alexaAnytimeSecondaryText;
    }
}
