/*
 * Defines a binder callback interface, with a Stub and a Proxy in the shape of AIDL-generated
 * code, through which the provisioning service sends status updates and custom commands to a
 * client. The client subclasses Stub. The other side wraps the client's binder with asInterface
 * and gets the object itself within one process, or a Proxy across processes. Proxy writes an
 * interface token, then each nullable Parcelable as a 1/0 presence int followed by its contents,
 * and sends it under a fixed transaction code. Stub.onTransact reads the same layout back and
 * dispatches to the matching method. A process-wide default implementation can answer when the
 * remote side does not handle a code.
 */
package com.amazon.whisperjoin.provisionableSDK;

import android.os.IBinder;

/**
 * The callback interface used by the Provisionable SDK to callback its client with information.
 */
public interface ProvisionableServiceClientInterface extends android.os.IInterface {

    /**
     * Token written by every Proxy call and checked by enforceInterface in onTransact. Both
     * processes must use the same string, or each call fails that check.
     */
    java.lang.String DESCRIPTOR = "com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface";

    public static abstract class Stub extends android.os.Binder implements com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself inside the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface interface,
         * generating a proxy if needed.
         */
        public static com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface asInterface(android.os.IBinder obj) {
            // A null binder gives null, not a Proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same process: the caller gets the real implementation, and calls skip parceling
            // altogether.
            if (((iin != null) && (iin instanceof com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface))) {
                return ((com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface) iin);
            }
            return new com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the system's descriptor query with the token string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onProvisionableServiceUpdated: {
                    // Throws if the caller's token does not match DESCRIPTOR, so a transaction for
                    // a different interface is rejected before any reading.
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceUpdate _arg0;
                    // The leading int is a presence flag: 0 means the caller passed null, and
                    // anything else means a ProvisionableServiceUpdate follows.
                    if ((0 != data.readInt())) {
                        _arg0 = com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceUpdate.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onProvisionableServiceUpdated(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCustomCommandReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse _result = this.onCustomCommandReceived(_arg0);
                    reply.writeNoException();
                    // The result uses the same flag layout, after the no-exception marker the
                    // Proxy reads first. A null result is written as 0 only.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's own handling. Its false return is what lets the
                    // Proxy fall back to the default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface {
            /**
             * Binder of the remote Stub. Every call is sent through it.
             */
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Callback method to be called when the Provisionable SDK has updated.
             * This might be a status update or just some general information.
             */
            @Override
            public void onProvisionableServiceUpdated(com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceUpdate provisionableServiceUpdate) throws android.os.RemoteException {
                // Both parcels come from Parcel's pool and go back through recycle in the finally
                // block, even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((provisionableServiceUpdate != null)) {
                        _data.writeInt(1);
                        provisionableServiceUpdate.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onProvisionableServiceUpdated, _data, _reply, 0);
                    // transact returns false when the remote did not handle the code. The call
                    // then goes to the default implementation if one is set; otherwise it goes on
                    // to readException.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onProvisionableServiceUpdated(provisionableServiceUpdate);
                        return;
                    }
                    // Rethrows an exception the remote side wrote into the reply, instead of
                    // returning normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse onCustomCommandReceived(com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand customCommand) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((customCommand != null)) {
                        _data.writeInt(1);
                        customCommand.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onCustomCommandReceived, _data, _reply, 0);
                    // Same fallback as for updates. The default's return value is passed back
                    // without reading the reply.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().onCustomCommandReceived(customCommand);
                    }
                    _reply.readException();
                    // Reads the result in the Stub's layout: 0 means null, and otherwise a
                    // ProvisioningCommandResponse follows.
                    if ((0 != _reply.readInt())) {
                        _result = com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Static, so one default implementation is shared by every Proxy in the process.
             */
            public static com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface sDefaultImpl;
        }

        /**
         * The codes are fixed offsets from FIRST_CALL_TRANSACTION. Both sides must agree on this
         * numbering, or calls reach the wrong case.
         */
        public static final int TRANSACTION_onProvisionableServiceUpdated = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_onCustomCommandReceived = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * The first non-null impl is stored and returns true. A null impl stores nothing and
         * returns false. Any call after an impl is already stored throws IllegalStateException,
         * even when the new impl is null.
         */
        public static boolean setDefaultImpl(com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface impl) {
            // Only one default implementation may be set
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Callback method to be called when the Provisionable SDK has updated.
     * This might be a status update or just some general information.
     */
    public void onProvisionableServiceUpdated(com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceUpdate provisionableServiceUpdate) throws android.os.RemoteException;

    /**
     * This is a custom command sent by the device client side.
     */
    public com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse onCustomCommandReceived(com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand customCommand) throws android.os.RemoteException;

    /**
     * No-op implementation: updates are ignored, commands return null, and asBinder returns null
     * because no binder stands behind it.
     */
    class Default implements com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface {

        @Override
        public void onProvisionableServiceUpdated(ProvisionableServiceUpdate provisionableServiceUpdate) throws android.os.RemoteException {
        }

        @Override
        public com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse onCustomCommandReceived(com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand customCommand) throws android.os.RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
