/*
 * Holds the query parameters and headers that every service call shares, copied from checked
 * client attributes, session info and customer info when it is built. appendParamToUrl writes them
 * onto a Uri.Builder, adding the package name and app label read from the application context,
 * each cut to 50 characters, plus every client attribute entry and a stage parameter for domains
 * other than PROD. getHttpHeaders supplies the accept and x-client-id headers, the latter being
 * the app name. ServiceProxy builds AssignmentsServiceRequest and TriggersServiceRequest objects
 * from the same three inputs and passes them to ServiceClient.invoke.
 */
package com.amazon.weblab.mobile.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;

import java.util.HashMap;
import java.util.Map;

public class ServiceRequest {

    public String mSessionId;
    public String mMarketplaceId;
    public String mDirectedId; //can be null
    public String mXClientId;
    public String mAppVersion;
    public String mOS;
    public String mOSVersion;
    public Map<String, String> mClientAttributes;
    public String mClientIdentifier;
    public MobileWeblabDomain mDomainParameterValue;

    /**
     * info and attributes must be non-null, and customerInfo is read without a check, so it must
     * be non-null too even when there is no directed id.
     */
    public ServiceRequest(IMobileWeblabClientAttributes attributes,
                          SessionInfo info, CustomerInfo customerInfo) {
        if (info == null) {
            throw new IllegalArgumentException("info can't be null.");
        }
        if (attributes == null) {
            throw new IllegalArgumentException("attributes can't be null.");
        }

        // attributes must be a MobileWeblabClientAttributes, or this cast throws
        // ClassCastException.
        MobileWeblabClientAttributes attribs = (MobileWeblabClientAttributes) attributes;

        // App attributes
        String appName = attribs.mAppName;
        // The app name is stored as the x-client-id header value, so it must be non-empty; the OS
        // name and client attributes only need to be non-null.
        if (appName == null || appName.isEmpty()) {
            throw new IllegalArgumentException("App name can't be null or empty.");
        }

        String appVersion = attribs.mAppVersion;
        if (appVersion == null || appVersion.isEmpty()) {
            throw new IllegalArgumentException("App version can't be null or empty.");
        }

        // OS attributes
        if (attribs.mOsName == null) {
            throw new IllegalArgumentException("OS can't be null.");
        }

        String osVersion = attribs.mOsVersion;
        if (osVersion == null || osVersion.isEmpty()) {
            throw new IllegalArgumentException("OS version can't be null or empty.");
        }

        // Other client attributes
        if (attribs.getClientAttributes() == null) {
            throw new IllegalArgumentException("client attributes can't be null");
        }


        this.mSessionId = info.mSessionId;
        this.mMarketplaceId = info.mMarketplaceId;
        this.mDirectedId = customerInfo.mDirectedId;

        this.mXClientId = attribs.mAppName; //can't be null or empty
        this.mAppVersion = attribs.mAppVersion; //can't be null or empty
        this.mOS = attribs.mOsName.value;
        this.mOSVersion = attribs.mOsVersion; //can't be null or empty
        // The client attributes map is not copied here, so entries read later in appendParamToUrl
        // are whatever the map holds at that time.
        this.mClientAttributes = attribs.getClientAttributes(); //can be empty cannot be null
        this.mClientIdentifier = attribs.mIdentifier;
        // A null domain leads to no stage parameter being sent.
        this.mDomainParameterValue = attribs.mWeblabDomain;

    }

    public void appendParamToUrl(Uri.Builder builder) {
        builder.appendQueryParameter("session-id", mSessionId);
        builder.appendQueryParameter("marketplace-id", mMarketplaceId);

        // Requests without a customer, where the directed id is null or empty, carry no
        // directed-id parameter at all.
        if (mDirectedId != null && !mDirectedId.isEmpty()) {
            builder.appendQueryParameter("directed-id", mDirectedId);
        }

        builder.appendQueryParameter("app-version", mAppVersion);
        builder.appendQueryParameter("os", mOS);
        builder.appendQueryParameter("os-version", mOSVersion);

        String appId;
        // Any failure reading the context, such as no application context being available, falls
        // back to a fixed app-id rather than failing the request.
        try {
            Context applicationContext = BundleCompat$BundleCompatBaseImpl.getApplicationContext();
            String packageName = applicationContext.getPackageName();
            // Long names are cut to their first 50 characters plus "...", so a 60-character
            // package name becomes 53 characters.
            if (packageName.length() > 50) {
                packageName = packageName.substring(0, 50) + "...";
            }
            appId = packageName;
        } catch (Exception e) {
            appId = "ANDROID_FAILED_PACKAGE_NAME";
        }

        builder.appendQueryParameter("app-id", appId);
        builder.appendQueryParameter("library-id","1");

        String hostApp = null;
        try {
            Context applicationContext = BundleCompat$BundleCompatBaseImpl.getApplicationContext();
            ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
            PackageManager packageManager = applicationContext.getPackageManager();
            hostApp = applicationInfo.loadLabel(packageManager).toString();
            // An empty app label is reported as a metric and the host-app parameter is then left
            // out.
            if (hostApp.equals(""))
            {
                BundleCompat$BundleCompatBaseImpl.logErrorMetric(
                        "ServiceRequestPackageHostAppEmpty", "Empty String", mClientIdentifier);
                hostApp = null;
            }
            else if (hostApp.length() > 50)
            {
                hostApp = hostApp.substring(0, 50) + "...";
            }
        } catch (Exception e) {
            BundleCompat$BundleCompatBaseImpl.logErrorMetric(
                    "ServiceRequestHostAppException", e.getMessage(), mClientIdentifier);
            hostApp = null;
        }

        if (hostApp != null)
        {
            builder.appendQueryParameter("host-app", hostApp);
        }

        // appendQueryParameter appends rather than replaces, so a client attribute that reuses a
        // fixed parameter name produces that parameter twice.
        for (Map.Entry<String, String> entry : mClientAttributes.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            builder.appendQueryParameter(key, value);
        }

        MobileWeblabDomain domain = mDomainParameterValue;
        // Neither PROD nor a null domain adds a stage parameter; other domains send their
        // domainValue.
        if(domain != null && domain != MobileWeblabDomain.PROD) {
            builder.appendQueryParameter("stage", domain.domainValue);
        }
    }

    public Map<String, String> getHttpHeaders() {
        // A new map is built on each call, so callers may add headers without affecting later
        // requests.
        Map<String, String> httpHeader = new HashMap<String, String>();
        httpHeader.put("accept", "application/json");
        httpHeader.put("x-client-id", mXClientId);
        return httpHeader;
    }

    public String constructPayload() throws MobileWeblabException {
        throw null;
    }

}
