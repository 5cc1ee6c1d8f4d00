package com.amazon.kso.blackbird.service;

import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
@Keep
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class DynamicContentRegistrationContext extends BlackbirdCommonBase {
    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<DynamicContentRegistrationContext> CREATOR = getCreator(DynamicContentRegistrationContext.class);

    public static final String PROP_REGISTRATION_ENTITY_NAME = "entityName";

    public static final String PROP_IS_REGISTRATION_ACTIVE = "isActive";

    public final String entityName;

    public final boolean isActive;

    /**
     * The annotated parameters let Jackson fill the final fields from the JSON keys entityName and
     * isActive; unknown keys are ignored.
     */
    public DynamicContentRegistrationContext(@JsonProperty("entityName") String entityName, @JsonProperty("isActive") boolean isActive) {
        this.entityName = entityName;
        this.isActive = isActive;
    }

    /**
     * Without this name Jackson would derive "active" from the is-prefixed getter, so it maps the
     * getter and the public field to the single key isActive that the constructor reads.
     */
    @JsonProperty(PROP_IS_REGISTRATION_ACTIVE)
    public boolean isActive() {
        return isActive;
    }
}
