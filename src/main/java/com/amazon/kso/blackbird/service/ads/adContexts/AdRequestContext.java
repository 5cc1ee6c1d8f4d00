/*
 * Abstract base for the context sent with an ad request, read and written as JSON with a "type"
 * property that names the concrete subclass. When the property is absent, Jackson falls back to
 * LauncherAdRequestContext. The shared CREATOR comes from BlackbirdCommonLegacyBase, so all
 * subtypes are rebuilt as Parcelables through one factory.
 */
package com.amazon.kso.blackbird.service.ads.adContexts;

import android.os.Parcelable;
import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.BlackbirdCommonLegacyBase;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The type name is written as an ordinary property of the JSON object, alongside the subclass
 * fields.
 */
@JsonTypeInfo( use = JsonTypeInfo.Id.NAME,
               include = JsonTypeInfo.As.PROPERTY,
               property = "type",
               defaultImpl = LauncherAdRequestContext.class)
@JsonSubTypes({
        // These names are the exact strings expected in "type"; renaming a class does not change
        // them, but editing a name here breaks existing JSON.
        @JsonSubTypes.Type(name = "LauncherAdRequestContext", value = LauncherAdRequestContext.class ),
        @JsonSubTypes.Type(name = "OobeClientContext", value = OobeClientContext.class ),
        @JsonSubTypes.Type(name = "EpgAdRequestContext", value = EpgAdRequestContext.class )
})
@Keep
@JsonIgnoreProperties( ignoreUnknown = true )
@Data
@EqualsAndHashCode( callSuper = true )
@ToString( callSuper = true )
public abstract class AdRequestContext extends BlackbirdCommonLegacyBase {

  // Parcel creator for AdRequestContext
  public static final Parcelable.Creator<AdRequestContext> CREATOR = BlackbirdCommonLegacyBase.getCreator(AdRequestContext.class);
}
