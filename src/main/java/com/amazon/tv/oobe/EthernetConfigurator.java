/*
 * Drives a five-field wizard form (IP address, network prefix length, gateway, two DNS servers)
 * that collects a static Ethernet setup and applies it. The constructor builds and chains the
 * fields. When Ethernet is connected or idle and already uses a static address, it also pre-fills
 * them from the current configuration. As the form's listener, the class checks each field in
 * validateField and supplies messages in getValidateErrorMessage. The gateway message is picked by
 * validateField through mGatewayErrorMessageId, so it only means something after a failed gateway
 * check. submitForm parses the checked values, passes them to EthernetSettings.connectStatic and
 * then calls ConfiguratorInterface.onConnectionAttempt.
 */
package com.amazon.tv.oobe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.sysappsinternal.EthernetSettings;
import com.amazon.tv.sysappsinternal.FireTvSysappsLibFactory;
import com.amazon.tv.sysappsinternal.IpConfigWrapper;
import com.amazon.tv.sysappsinternal.NetworkUtils;
import com.amazon.tv.sysappsinternal.StaticIpDetails;
import com.amazon.tv.view.inputmethod.WizardField;
import com.amazon.tv.view.inputmethod.WizardForm;
import com.amazon.tv.view.inputmethod.WizardListener;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class EthernetConfigurator implements WizardListener {
    public static final String TAG = Utils.getSafeTag(EthernetConfigurator.class);
    public final Context mContext;
    public final WizardForm mWizardForm;
    public final WizardField mIpAddress;
    public final WizardField mNetworkPrefixLength;
    public final WizardField mGateway;
    public final WizardField mDNS1;
    public final WizardField mDNS2;
    public final EthernetSettings mEthernetSettings;
    public final ConnectivityManager mConnectivityManager;
    /**
     * String resource id for why the last gateway check failed: no route, or input that could not
     * be parsed. It stays 0 until a gateway check fails, and 0 makes getValidateErrorMessage
     * return null for the gateway.
     */
    public int mGatewayErrorMessageId = 0;


    public final ConfiguratorInterface mConfiguratorInterface;

    public interface ConfiguratorInterface {
        /** Called once the static configuration is applied and the connection is being tried. */
        void onConnectionAttempt();
    }


    /**
     * The parent must be a ViewGroup because it hosts the form. A null context throws
     * IllegalArgumentException before any field is built.
     */
    public EthernetConfigurator(View parent, ConfiguratorInterface configuratorInterface) {
        mContext = parent.getContext();
        mConfiguratorInterface = configuratorInterface;
        if (mContext == null) {
            Log.e(TAG, "EthernetConfigurator: missing context");
            throw new IllegalArgumentException("EthernetConfigurator: missing context");
        }

        mWizardForm = new WizardForm((ViewGroup) parent, mContext);
        mIpAddress = new WizardField(8);
        mIpAddress.setHint(mContext.getString(R.string.ethernet_ip_address_hint));
        mIpAddress.setLabel(mContext.getString(R.string.ip_address_prompt));
        // IP, prefix and gateway may not be left empty. The DNS fields keep the field default, and
        // their emptiness is only judged at submit, where at least one must be filled.
        mIpAddress.setAllowEmpty(false);

        mNetworkPrefixLength = new WizardField(3);
        mNetworkPrefixLength.setHint(mContext.getString(R.string.ethernet_network_prefix_length_hint));
        mNetworkPrefixLength.setLabel(mContext.getString(R.string.network_prefix_length_prompt));
        mNetworkPrefixLength.setAllowEmpty(false);

        mGateway = new WizardField(8);
        mGateway.setHint(mContext.getString(R.string.ethernet_gateway_hint));
        mGateway.setLabel(mContext.getString(R.string.gateway_prompt));
        mGateway.setAllowEmpty(false);

        mDNS1 = new WizardField(8);
        mDNS1.setHint(mContext.getString(R.string.ethernet_dns1_hint));
        mDNS1.setLabel(mContext.getString(R.string.dns1_prompt));
        mDNS2 = new WizardField(8);
        mDNS2.setHint(mContext.getString(R.string.ethernet_dns2_hint));
        mDNS2.setLabel(mContext.getString(R.string.dns2_prompt));

        // Sets the order the form moves through: IP address, prefix length, gateway, DNS1, DNS2.
        // DNS2 gets no next field here.
        mIpAddress.mNextField = mNetworkPrefixLength;
        mNetworkPrefixLength.mNextField = mGateway;
        mGateway.mNextField = mDNS1;
        mDNS1.mNextField = mDNS2;

        // Registering this object as the listener routes field validation, error messages, submit
        // and cancel back to this class.
        mWizardForm.mWizardListener = this;
        mWizardForm.setFirstField(mIpAddress);
        mWizardForm.setDefaultActionLabel(mContext.getString(R.string.connect));


        mEthernetSettings = FireTvSysappsLibFactory.getInstance("defaultImpl").createEthernetSettings(mContext);
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ethernetNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

        // whether it's connected or idle
        if (NetworkInfo.DetailedState.CONNECTED == ethernetNetworkInfo.getDetailedState() ||
                NetworkInfo.DetailedState.IDLE == ethernetNetworkInfo.getDetailedState()) {
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();

            //verify whether system shows this as disconnected
            if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET && networkInfo.isConnectedOrConnecting()) {
                if(Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Ethernet shown as connected");
                }
            } else {
                Log.e(TAG, "Ethernet appearing as disconnected when it is actually connected!");
            }
            IpConfigWrapper ethernetConfig  = mEthernetSettings.getIpConfiguration();
            if (ethernetConfig == null) {
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "null config");
                }
            }
            else {
                StaticIpDetails ipDetails = ethernetConfig.getStaticIpDetails();
                if (ethernetConfig.isIpAssignmentStatic() && ipDetails.getIpAddr() != null) {
                    mIpAddress.setValue(ipDetails.getIpAddr().getAddress().getHostAddress());
                    mNetworkPrefixLength.setValue(Integer.toString(ipDetails.getIpAddr()
                                    .getPrefixLength()));
                    InetAddress gateway = ipDetails.getGateway();
                    // A missing gateway only logs a warning and leaves that field empty for the
                    // user.
                    if (gateway == null) {
                        Log.w(TAG, "fillFieldsFromConfig: null gateway");
                    }
                    else {
                        mGateway.setValue(gateway.getHostAddress());
                    }

                    // The first server fills DNS1 and the second fills DNS2. Further servers are
                    // ignored, and an empty list leaves both blank.
                    List<InetAddress> dnsServers = ipDetails.getDnsServers();
                    if (dnsServers.size() > 0) {
                        mDNS1.setValue(dnsServers.get(0).getHostAddress());
                        if (dnsServers.size() > 1) {
                            mDNS2.setValue(dnsServers.get(1).getHostAddress());
                        }
                    }
                } else {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "fillFieldsFromConfig: not static");
                    }
                }
            }
        }
    }

    /** Shows the form, starting at the IP address. */
    public void run() {
        mWizardForm.showWizard();
    }

    /**
     * Points at DNS1 because the only case submitForm rejects is both DNS fields being empty;
     * getSubmitErrorMessage gives the matching text.
     */
    @Override
    public WizardField getSubmitErrorField() {
        // the only validation done with form submission is DNS servers
        return mDNS1;
    }

    @Override
    public String getSubmitErrorMessage() {
        return mContext.getString(R.string.ethernet_ip_settings_invalid_dns);
    }

    @Override
    public String getValidateErrorMessage(WizardField field) {

        // 0 means no message, so an unknown field, or the gateway before any failed check, yields
        // null.
        int errorMessage = 0;

        // IP address is not allowed to be empty
        if(field == mIpAddress){
            errorMessage = R.string.ethernet_ip_settings_invalid_ip_address;
        } else if (field == mNetworkPrefixLength) {
            errorMessage = R.string.ethernet_ip_settings_invalid_network_prefix_length;
        } else if(field == mGateway){
            errorMessage = mGatewayErrorMessageId;
        } else if(field == mDNS1 ||field == mDNS2){
            errorMessage = R.string.ethernet_ip_settings_invalid_dns;
        } else {
            Log.e(TAG, "validateField: attempting to validate an unknown field");
        }

        if (errorMessage != 0) {
            return mContext.getString(errorMessage);
        } else {
            return null;
        }
    }

    @Override
    public void cancelForm() {
    }

    /**
     * Returns false, leaving the settings untouched, when both DNS fields are empty. Otherwise it
     * parses the committed values, which validateField has already accepted, so parse errors are
     * not caught here.
     */
    @Override
    public boolean submitForm() {
        // top-level sanity check
        if (mDNS1.getCurrentValue().isEmpty() && mDNS2.getCurrentValue().isEmpty()) {
            // don't accept both DNS fields to be empty
            return false;
        }

        // we've already ensured that these values are valid
        InetAddress ipAddress = NetworkUtils.numericToInetAddress(mIpAddress.mValue);
        int networkPrefixLength = Integer.parseInt(mNetworkPrefixLength.mValue);
        InetAddress gateway = NetworkUtils.numericToInetAddress(mGateway.mValue);

        // Holds one or two servers in DNS1, DNS2 order. With only DNS2 filled, the list has one
        // element, DNS2's address.
        ArrayList<InetAddress> dnsServers = new ArrayList<InetAddress>();
        String dns1 = mDNS1.mValue;
        if (!TextUtils.isEmpty(dns1)) {
            dnsServers.add(NetworkUtils.numericToInetAddress(dns1));
        }
        String dns2 = mDNS2.mValue;
        if (!TextUtils.isEmpty(dns2)) {
            dnsServers.add(NetworkUtils.numericToInetAddress(dns2));
        }

        StaticIpDetails details = FireTvSysappsLibFactory.getInstance("defaultImpl")
                .createStaticIpDetails(ipAddress, networkPrefixLength, gateway, dnsServers);
        // The connection request is made before the callback, so onConnectionAttempt runs once the
        // static settings have been handed over.
        mEthernetSettings.connectStatic(details);
        mConfiguratorInterface.onConnectionAttempt();

        return true;
    }

    /**
     * Returns false to reject a field and true to accept it. Unknown fields are logged and
     * accepted. Only the gateway branch records which message to show.
     */
    @Override
    public boolean validateField(WizardField field) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "validateField: " + field);
        }

        if (field == mIpAddress) {
            final String newIpAddressString = field.getCurrentValue();
            try {
                // Parsed only as a test; an IllegalArgumentException means the text is not a
                // numeric address.
                NetworkUtils.numericToInetAddress(newIpAddressString);
            } catch (IllegalArgumentException e) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "validateField: exception", e);
                }
                return false;
            }

        } else if (field == mNetworkPrefixLength) {
            final String newNetworkPrefixLengthString = field.getCurrentValue();
            try {
                int networkPrefixLength = Integer.parseInt(newNetworkPrefixLengthString);
                // The allowed range is 0 to 32, so "33" or "-1" fail. Non-numeric text throws
                // NumberFormatException and fails in the outer catch.
                if  (networkPrefixLength < 0 || networkPrefixLength > 32) {
                    return false;
                } else if (mGateway.getCurrentValue().isEmpty()) {
                    // let's guess a logical value to start with
                    InetAddress currentIpAddress = NetworkUtils.numericToInetAddress(
                            mIpAddress.getCurrentValue());

                    String newGateway = null; // default value
                    boolean guessedGateway = false;
                    try {
                        InetAddress networkPart = NetworkUtils.getNetworkPart(currentIpAddress,
                                        networkPrefixLength);
                        if (networkPart != null) {
                            byte[] bytes = networkPart.getAddress();
                            // The byte cast wraps, so a last byte of 255 becomes 0 instead of
                            // overflowing.
                            bytes[bytes.length - 1] = (byte) (bytes[bytes.length - 1] + 1);
                            newGateway = InetAddress.getByAddress(bytes).getHostAddress();
                            guessedGateway = true;
                        }
                    } catch (Throwable e) {
                        Log.w(TAG, "getSuggestedGateway exception", e);
                    }

                    // Only the hint changes, not the field value. A guess equal to the current
                    // hint is not set again.
                    if (guessedGateway && !newGateway.equals(mGateway.mHint)) {
                        mGateway.setHint(newGateway);
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "validateField: updating gateway hint.");
                        }
                    }
                }
            } catch (NumberFormatException e) {
                return false;
            }

        } else if (field == mGateway) {
            // Re-reads all three current values. Any parse failure, including an empty or
            // non-numeric prefix, lands in the Throwable catch and selects the invalid-gateway
            // message.
            try {
                InetAddress newGatewayAddress = NetworkUtils.numericToInetAddress(
                        mGateway.getCurrentValue());

                InetAddress ipAddress = NetworkUtils.numericToInetAddress(
                        mIpAddress.getCurrentValue());
                int netmaskLength = Integer.parseInt(mNetworkPrefixLength.getCurrentValue());

                // make sure that the gateway and ipaddress are on the same net
                boolean validRoute = false;
                if (ipAddress != null &&
                    newGatewayAddress != null &&
                    netmaskLength >= 0 &&
                    !(ipAddress instanceof Inet6Address) &&
                    !(newGatewayAddress instanceof Inet6Address) &&
                    !(ipAddress.equals(newGatewayAddress))) {

                    InetAddress ourNet = null, gatewayNet = null;
                    try {
                        ourNet = NetworkUtils.getNetworkPart(ipAddress, netmaskLength);
                        gatewayNet = NetworkUtils.getNetworkPart(newGatewayAddress, netmaskLength);
                    } catch (Exception e) {
                        Log.e(TAG, "Getting network part resulted in exception! " + e);
                    }
                    // A failed network-part lookup leaves ourNet null, which also counts as no
                    // route.
                    validRoute = (ourNet != null) ? ourNet.equals(gatewayNet) : false;
                }
                if (!validRoute) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "validateField: gateway request route not valid.");
                    }
                    // The message id is set before returning false so getValidateErrorMessage can
                    // report why the gateway failed.
                    mGatewayErrorMessageId = R.string.ethernet_gateway_no_route;
                    return false;
                }
            } catch (Throwable e) {
                Log.w(TAG, "validateField exception ", e);
                mGatewayErrorMessageId = R.string.ethernet_ip_settings_invalid_gateway;
                return false;
            }

        } else if (field == mDNS1 || field == mDNS2) {
            final String newDNSString = field.getCurrentValue();
            // An empty DNS entry passes here; submitForm enforces the rule that at least one must
            // be filled.
            if (!newDNSString.isEmpty()) {
                try {
                    NetworkUtils.numericToInetAddress(newDNSString);
                } catch (IllegalArgumentException e) {
                    return false;
                }
            }

        } else {
            Log.e(TAG, "validateField: attempting to validate an unknown field");
        }
        return true;
    }
}
