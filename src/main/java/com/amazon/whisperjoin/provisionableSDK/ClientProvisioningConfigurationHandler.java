/*
 * Defines a Binder interface through which the SDK tells a client that a provisioning
 * configuration was set and asks that client whether provisioning is done. A client implements
 * Stub: its onTransact unpacks each incoming Parcel and calls the matching method. A caller
 * holding a remote IBinder gets a Proxy from asInterface; the Proxy packs the arguments into a
 * Parcel and sends them with transact. Both sides must agree on DESCRIPTOR, on the TRANSACTION_
 * codes and on the Parcel layout, which puts a 1 or 0 marker before each nullable Parcelable. When
 * the remote reports a code as unhandled, the Proxy uses a process-wide default set once through
 * setDefaultImpl.
 */
package com.amazon.whisperjoin.provisionableSDK;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.configuration.DataMap;
import com.amazon.whisperjoin.provisionableSDK.assistants.provisioningdone.ProvisioningDoneResult;

/**
 * Allows the client to provide back callbacks informing SDK about state of the
 * provisioning.
 */

public interface ClientProvisioningConfigurationHandler extends IInterface {
    /**
     * Interface token that each Proxy call writes first and that Stub checks before unpacking.
     * Stub also registers itself under it, so asInterface finds a same-process object by this key.
     */
    String DESCRIPTOR = "com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler";

    /**
     * Default implementation for ClientProvisioningConfigurationHandler.
     */
    public static class Default implements ClientProvisioningConfigurationHandler {
        /**
         * With no binder, a Default instance works only in-process, for example as the fallback
         * passed to setDefaultImpl. There each call does nothing and verifyProvisioningDone yields
         * null.
         */
        @Override
        public IBinder asBinder()
        {
            return null;
        }
        @Override
        public void onProvisioningConfigurationSet(DataMap providedConfiguration) throws RemoteException
        {
        }

        @Override
        public ProvisioningDoneResult verifyProvisioningDone() throws RemoteException
        {
            return null;
        }

    }

    /**
     * The local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler
    {
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly when caller and implementation share a process, skipping the Parcel
            // round trip.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler interface,
         * generating a proxy if needed.
         */
        public static com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler asInterface(android.os.IBinder obj)
        {
            // A null binder maps to a null interface rather than to a Proxy.
            if ((obj==null)) {
                return null;
            }
            // queryLocalInterface yields the Stub itself when it lives in this process. Otherwise
            // it yields null, and the binder is wrapped in a Proxy that marshals every call.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler))) {
                return ((com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler)iin);
            }
            return new com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler.Stub.Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            // Runs on the Stub side for each incoming call. The code picks the method, and
            // arguments are read from data in the order the Proxy wrote them. The result goes into
            // reply after the no-exception marker that the Proxy's readException consumes.
            switch (code)
            {
                // Answers the framework's descriptor query with this interface's token.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onProvisioningConfigurationSet:
                {
                    // Rejects the Parcel if its token does not match DESCRIPTOR, so a call meant
                    // for another interface is not misread as this one.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.whisperjoin.common.sharedtypes.provisioning.data.configuration.DataMap _arg0;
                    // The Proxy writes 1 followed by the DataMap, or 0 for null, so a 0 here
                    // passes null on to the implementation.
                    if ((0!=data.readInt())) {
                        _arg0 = com.amazon.whisperjoin.common.sharedtypes.provisioning.data.configuration.DataMap.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    this.onProvisioningConfigurationSet(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_verifyProvisioningDone:
                {
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.whisperjoin.provisionableSDK.assistants.provisioningdone.ProvisioningDoneResult _result = this.verifyProvisioningDone();
                    reply.writeNoException();
                    // The same marker scheme applies on the way back: 1 then the result, or 0 when
                    // the implementation returned null.
                    if ((_result!=null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the Parcelable that it is being
                        // written as a method result.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                {
                    // Unknown codes go to Binder's own handling, which reports them as not
                    // handled. A Proxy seeing that false status turns to the default
                    // implementation if one is set.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        public static class Proxy implements com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler
        {
            /**
             * Binder of the remote Stub; every call from this Proxy is sent through it.
             */
            public IBinder mRemote;
            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }
            @Override public IBinder asBinder()
            {
                return mRemote;
            }
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override public void onProvisioningConfigurationSet(DataMap providedConfiguration) throws RemoteException
            {
                // Both Parcels come from a pool and are recycled in finally, so neither may be
                // used after the call returns or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((providedConfiguration!=null)) {
                        _data.writeInt(1);
                        providedConfiguration.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call, so transact blocks until the remote
                    // onTransact has finished and filled _reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onProvisioningConfigurationSet, _data, _reply, 0);
                    // A false status means the remote did not handle this code. If a default is
                    // set, the call is redirected there and the reply is never read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onProvisioningConfigurationSet(providedConfiguration);
                        return;
                    }
                    // Rethrows any exception the remote side wrote in place of writeNoException;
                    // on success it only consumes the marker.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public com.amazon.whisperjoin.provisionableSDK.assistants.provisioningdone.ProvisioningDoneResult verifyProvisioningDone() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.amazon.whisperjoin.provisionableSDK.assistants.provisioningdone.ProvisioningDoneResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_verifyProvisioningDone, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().verifyProvisioningDone();
                    }
                    _reply.readException();
                    // Reads the 1 or 0 marker written by onTransact; 0 yields a null result.
                    if ((0!=_reply.readInt())) {
                        _result = com.amazon.whisperjoin.provisionableSDK.assistants.provisioningdone.ProvisioningDoneResult.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Shared by every Proxy of this interface in the process. It is written only by
             * setDefaultImpl and read through getDefaultImpl.
             */
            public static com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler sDefaultImpl;
        }
        /**
         * Codes must match on both sides. Offsets from FIRST_CALL_TRANSACTION keep them clear of
         * framework codes such as INTERFACE_TRANSACTION.
         */
        public static final int TRANSACTION_onProvisioningConfigurationSet = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_verifyProvisioningDone = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Sets the default implementation.
         */
        public static boolean setDefaultImpl(com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler impl) {
            // The default can be set only once. After that, any call throws, even one passing
            // null. A null argument while unset returns false and leaves the slot open for a later
            // call.
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        /**
         * Get the default implementation.
         */
        public static com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler getDefaultImpl() {
            // Null until setDefaultImpl succeeds. While it is null, Proxy calls never fall back.
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Gets called when the provisioning configuration is set
     * @param providedConfiguration The configuration set
     */
    public void onProvisioningConfigurationSet(DataMap providedConfiguration) throws RemoteException;
    /**
     * Calling this function will return the status on provisioning
     * @return a ProvisioningDoneResult object
     */
    ProvisioningDoneResult verifyProvisioningDone() throws RemoteException;
}
