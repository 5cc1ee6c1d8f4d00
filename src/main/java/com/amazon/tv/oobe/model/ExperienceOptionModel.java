/*
 * Maps one experience option from the JSON config into display strings: a label, detail text, an
 * image URL, a summary, and the summary's accessibility description. Each string is read back
 * through a getter, and Jackson fills the object through the annotated constructor.
 */
package com.amazon.tv.oobe.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class maps the params of an experience option object in json config.
 */
public class ExperienceOptionModel {
    public String mLabelText;
    public String mDetailsText;
    public String mDetailsImageUrl;
    public String mDetailsSummary;
    public String mDetailsSummaryAccessibilityDesc;

    /**
     * The JSON key details_img_src feeds mDetailsImageUrl, while the other stored keys map to
     * fields with matching names. A key missing from the JSON leaves its String field null.
     */
    @JsonCreator
    public ExperienceOptionModel(@JsonProperty("experience_id") int experience_id,
                              @JsonProperty("label_text") String label_text,
                              @JsonProperty("details_text") String details_text,
                              @JsonProperty("details_summary") String details_summary,
                                @JsonProperty("details_summary_accessibility_desc") String details_summary_accessibility_desc,
                              @JsonProperty("details_img_src") String details_img_src) {
        mLabelText = label_text;
        mDetailsText = details_text;
        mDetailsImageUrl = details_img_src;
        mDetailsSummary = details_summary;
        mDetailsSummaryAccessibilityDesc = details_summary_accessibility_desc;
    }

    /**
     * Returns the URL exactly as the config's details_img_src supplied it.
     */
    public String getDetailsImageUrl() {
        return mDetailsImageUrl;
    }

    public String getDetailsSummary() {
        return mDetailsSummary;
    }

    public String getDetailsSummaryAccessibilityDesc() {
        return mDetailsSummaryAccessibilityDesc;
    }

    public String getDetailsText() {
        return mDetailsText;
    }

    public String getLabelText() {
        return mLabelText;
    }

}
