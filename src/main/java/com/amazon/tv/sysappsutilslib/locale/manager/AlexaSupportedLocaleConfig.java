/*
 * Gson binding target for the locale configuration JSON. Each field is filled from the key named
 * in its SerializedName annotation and stays null when that key is absent.
 */
package com.amazon.tv.sysappsutilslib.locale.manager;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import lombok.ToString;

@ToString
public class AlexaSupportedLocaleConfig {
    @SerializedName("alexa_locales")
    public List<String> alexaSupportedLocales;

    @SerializedName("dls_pairs")
    public List<List<String>> dlsPairs;


    @SerializedName("non_alexa_locales")
    public Map<String, String> alexaFallbackLocaleMap;

    @SerializedName("recommendedDLSPairs")
    public List<List<String>> recommendedDLSPairs;
}
