/*
 * Defines the remote calls of a provisioning service and carries them over a Binder. A caller
 * turns an IBinder into this interface with Stub.asInterface, getting the service object itself
 * when it lives in the same process, or a Proxy otherwise. Each Proxy method writes its arguments
 * into a Parcel in a fixed order and sends them under a numbered transaction code. Stub.onTransact
 * on the service side reads the same fields in the same order, calls the abstract method and
 * writes the result back. A process-wide default implementation, set once through
 * Stub.setDefaultImpl, answers in place of the remote when a transaction is not handled.
 */
package com.amazon.whisperjoin.provisionableSDK;

/**
 * The binder interface of ProvisionableService, as the AIDL compiler generates it: the client
 * binds to the service and gets this interface (the Stub itself in-process, a Proxy across
 * processes).
 */
public interface ProvisionableServiceInterface extends android.os.IInterface {
    /**
     * Interface token: the proxy writes it first in every request, and onTransact checks it with
     * enforceInterface so that requests for another interface are rejected. It is also the key
     * under which the stub registers itself for same-process lookups.
     */
    java.lang.String DESCRIPTOR = "com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface";

    /** Default implementation for ProvisionableServiceInterface. */
    class Default implements com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface {
        /**
         * Every method of Default answers without doing anything. Booleans are false, responses
         * are null, setDssEnvironment is a no-op and asBinder is null, so a Proxy falling back to
         * it gives the caller the same values as a reply that carried no response.
         */
        @Override
        public boolean isProvisioningSessionActive() throws android.os.RemoteException {
            return false;
        }

        @Override
        public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse startProvisioningSession(com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptions options, com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler clientProvisioningConfigurationHandler, com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider provisionableAuthProvider, byte[] encodedDSSPublicKey) throws android.os.RemoteException {
            return null;
        }

        @Override
        public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse registerForCallbacks(com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface clientInterface) throws android.os.RemoteException {
            return null;
        }

        @Override
        public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse unregisterForCallbacks(com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface clientInterface) throws android.os.RemoteException {
            return null;
        }

        @Override
        public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse unregisterSingleCallback() throws android.os.RemoteException {
            return null;
        }

        @Override
        public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse stopProvisioningSession() throws android.os.RemoteException {
            return null;
        }

        @Override
        public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse generateNetworkSyncToken(com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider provisionableAuthProvider) throws android.os.RemoteException {
            return null;
        }

        @Override
        public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse clearNetworkSyncToken() throws android.os.RemoteException {
            return null;
        }

        @Override
        public boolean isNetworkSyncTokenPresent() throws android.os.RemoteException {
            return false;
        }

        @Override
        public void setDssEnvironment(boolean useGammaEnvironment) throws android.os.RemoteException {
            
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface {
        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly to callers in the same process, so their calls involve no Parcels
            // at all.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface interface,
         * generating a proxy if needed.
         */
        public static com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface rather than a Proxy wrapped around nothing.
            if ((obj == null)) {
                return null;
            }
            // Same-process case: the binder is the Stub itself and is returned as is, so method
            // calls run directly on the service object.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface))) {
                return ((com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface) iin);
            }
            // Cross-process case: a new Proxy is created around obj, and every call through it
            // becomes a transaction on that binder.
            return new com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The Stub is its own Binder, so this is the object that a Proxy in another process
            // ends up talking to.
            return this;
        }

        /**
         * Runs on the service side for each incoming transaction. The code picks the method, each
         * case reads the arguments in exactly the order the matching Proxy method wrote them, and
         * returning true tells Binder that the code was handled.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Interface query: it is answered with the descriptor and without an interface
                // token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_isProvisioningSessionActive: {
                    // enforceInterface reads the token the proxy wrote first and throws if it is
                    // not DESCRIPTOR, so the method is never called for a foreign request.
                    data.enforceInterface(descriptor);
                    boolean _result = this.isProvisioningSessionActive();
                    // The no-exception header goes before the result because the proxy's
                    // readException reads it before the value.
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the receiving side
                    // reads any nonzero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_startProvisioningSession: {
                    data.enforceInterface(descriptor);
                    com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptions _arg0;
                    // A nullable Parcelable is prefixed by an int flag. A 0 means null and nothing
                    // follows; any other value means the object's fields follow and are read back
                    // by CREATOR.
                    if ((0 != data.readInt())) {
                        _arg0 = com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptions.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler _arg1;
                    // Callback objects arrive as binders, and asInterface turns each back into an
                    // interface; when the caller is in another process, that interface calls back
                    // across the Binder.
                    _arg1 = com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler.Stub.asInterface(data.readStrongBinder());
                    com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider _arg2;
                    _arg2 = com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider.Stub.asInterface(data.readStrongBinder());
                    byte[] _arg3;
                    // The key bytes come after the two binders, matching the order in which the
                    // proxy wrote them.
                    _arg3 = data.createByteArray();
                    // All four arguments are read before the call. The order options, handler,
                    // auth provider, key must stay identical to the Proxy method, or fields would
                    // be read as the wrong types.
                    com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result = this.startProvisioningSession(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    // A null response is written as a single 0; otherwise a 1 followed by the
                    // response, which is the shape the proxy decodes.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_registerForCallbacks: {
                    data.enforceInterface(descriptor);
                    com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface _arg0;
                    // The client's callback binder is unwrapped the same way as the handlers in
                    // startProvisioningSession, giving the service an interface it can call later.
                    _arg0 = com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface.Stub.asInterface(data.readStrongBinder());
                    com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result = this.registerForCallbacks(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_unregisterForCallbacks: {
                    data.enforceInterface(descriptor);
                    com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface _arg0;
                    _arg0 = com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface.Stub.asInterface(data.readStrongBinder());
                    com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result = this.unregisterForCallbacks(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_unregisterSingleCallback: {
                    data.enforceInterface(descriptor);
                    // No arguments: after the token check the method runs directly, and only the
                    // response goes back.
                    com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result = this.unregisterSingleCallback();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_stopProvisioningSession: {
                    data.enforceInterface(descriptor);
                    com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result = this.stopProvisioningSession();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_generateNetworkSyncToken: {
                    data.enforceInterface(descriptor);
                    com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider _arg0;
                    // The auth provider comes in as a binder, just as in startProvisioningSession,
                    // so the service reaches the caller's provider through it.
                    _arg0 = com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider.Stub.asInterface(data.readStrongBinder());
                    com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result = this.generateNetworkSyncToken(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_clearNetworkSyncToken: {
                    data.enforceInterface(descriptor);
                    com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result = this.clearNetworkSyncToken();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_isNetworkSyncTokenPresent: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isNetworkSyncTokenPresent();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setDssEnvironment: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // Any nonzero int decodes as true, so a 1 from the proxy arrives as
                    // useGammaEnvironment true.
                    _arg0 = (0 != data.readInt());
                    this.setDssEnvironment(_arg0);
                    // A void method still writes the no-exception header, because the proxy calls
                    // readException even when there is no result.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder, which handles its own system codes and
                    // otherwise returns false; a Proxy sees that false status as an unhandled
                    // transaction.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation used when the service is in another process; each method is
         * one synchronous round trip over mRemote.
         */
        public static class Proxy implements com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface {
            /**
             * The service's binder: every transaction goes through it, and asBinder hands it back
             * unchanged.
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

            @Override
            public boolean isProvisioningSessionActive() throws android.os.RemoteException {
                // Both Parcels come from Android's shared pool. The finally block gives them back
                // on success, on a RemoteException and on the early fallback return alike.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    // The token is written first because onTransact's enforceInterface reads it
                    // before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: transact returns only after the service
                    // side has filled _reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isProvisioningSessionActive, _data, _reply, 0);
                    // A false status means the service did not handle this code. If a fallback was
                    // installed through setDefaultImpl, its answer is returned instead of reading
                    // the reply.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isProvisioningSessionActive();
                    }
                    // readException rethrows an exception the service side reported in the reply,
                    // so the result is only read once the call is known to have succeeded.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse startProvisioningSession(com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptions options, com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler clientProvisioningConfigurationHandler, com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider provisionableAuthProvider, byte[] encodedDSSPublicKey) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same flag-then-fields encoding that onTransact undoes: a 1 and the options,
                    // or a 0 for null.
                    if ((options != null)) {
                        _data.writeInt(1);
                        options.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Callbacks are sent as binders, and null stays null; the service turns them
                    // back into interfaces with asInterface.
                    _data.writeStrongBinder((((clientProvisioningConfigurationHandler != null)) ? (clientProvisioningConfigurationHandler.asBinder()) : (null)));
                    _data.writeStrongBinder((((provisionableAuthProvider != null)) ? (provisionableAuthProvider.asBinder()) : (null)));
                    // The key goes last, after both binders, matching the read order in
                    // onTransact.
                    _data.writeByteArray(encodedDSSPublicKey);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startProvisioningSession, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // The fallback receives the caller's original arguments, not anything
                        // rebuilt from the Parcel.
                        return getDefaultImpl().startProvisioningSession(options, clientProvisioningConfigurationHandler, provisionableAuthProvider, encodedDSSPublicKey);
                    }
                    _reply.readException();
                    // The 0 or 1 flag the stub wrote tells whether a response follows.
                    if ((0 != _reply.readInt())) {
                        _result = com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Null when the stub wrote flag 0, meaning the service method returned no
                // response.
                return _result;
            }

            @Override
            public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse registerForCallbacks(com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface clientInterface) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder is sent; the client object stays in this process,
                    // and the service calls back through that binder.
                    _data.writeStrongBinder((((clientInterface != null)) ? (clientInterface.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerForCallbacks, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().registerForCallbacks(clientInterface);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse unregisterForCallbacks(com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface clientInterface) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The binder is written the same way as in registerForCallbacks, so the
                    // service gets the same kind of reference to compare against.
                    _data.writeStrongBinder((((clientInterface != null)) ? (clientInterface.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterForCallbacks, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().unregisterForCallbacks(clientInterface);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse unregisterSingleCallback() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Nothing but the token is sent, since the call has no arguments.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterSingleCallback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().unregisterSingleCallback();
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse stopProvisioningSession() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopProvisioningSession, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().stopProvisioningSession();
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse generateNetworkSyncToken(com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider provisionableAuthProvider) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The auth provider is passed as a binder, so the service calls into the
                    // caller's provider rather than receiving a copy.
                    _data.writeStrongBinder((((provisionableAuthProvider != null)) ? (provisionableAuthProvider.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_generateNetworkSyncToken, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().generateNetworkSyncToken(provisionableAuthProvider);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse clearNetworkSyncToken() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_clearNetworkSyncToken, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().clearNetworkSyncToken();
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isNetworkSyncTokenPresent() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isNetworkSyncTokenPresent, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isNetworkSyncTokenPresent();
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setDssEnvironment(boolean useGammaEnvironment) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is sent as an int, 1 for gamma and 0 otherwise.
                    _data.writeInt(((useGammaEnvironment) ? (1) : (0)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setDssEnvironment, _data, _reply, 0);
                    // Void call: the fallback is invoked for its effect and the method returns
                    // right away, while the finally block still recycles both Parcels.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setDssEnvironment(useGammaEnvironment);
                        return;
                    }
                    // Even with no result, readException is needed to surface a failure raised by
                    // the service.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Process-wide fallback shared by every Proxy; it stays null until setDefaultImpl
             * stores one.
             */
            public static com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface sDefaultImpl;
        }

        /**
         * Each method has a fixed code, FIRST_CALL_TRANSACTION plus its position, and both Proxy
         * and onTransact use these constants. For example, startProvisioningSession is
         * FIRST_CALL_TRANSACTION + 1, which is 2 since FIRST_CALL_TRANSACTION is 1. Renumbering a
         * code changes which method a request reaches.
         */
        static final int TRANSACTION_isProvisioningSessionActive = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_startProvisioningSession = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_registerForCallbacks = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_unregisterForCallbacks = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_unregisterSingleCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_stopProvisioningSession = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_generateNetworkSyncToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_clearNetworkSyncToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_isNetworkSyncTokenPresent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_setDssEnvironment = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);

        /**
         * Installs the fallback only once. Once one is set, any further call throws
         * IllegalStateException, even with null. A null argument while none is set leaves it unset
         * and returns false.
         */
        public static boolean setDefaultImpl(com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface impl) {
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
         * Returns null until setDefaultImpl has stored a fallback, and in that case a Proxy never
         * falls back.
         */
        public static com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /** Whether a provisioning session is running. */
    public boolean isProvisioningSessionActive() throws android.os.RemoteException;

    /** Starts advertising for a provisioner with the given options. */
    public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse startProvisioningSession(com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptions options, com.amazon.whisperjoin.provisionableSDK.ClientProvisioningConfigurationHandler clientProvisioningConfigurationHandler, com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider provisionableAuthProvider, byte[] encodedDSSPublicKey) throws android.os.RemoteException;

    /** Registers the client that receives service updates. */
    public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse registerForCallbacks(com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface clientInterface) throws android.os.RemoteException;

    /** Unregisters a client. */
    public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse unregisterForCallbacks(com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface clientInterface) throws android.os.RemoteException;

    /** Unregisters the single update client. */
    public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse unregisterSingleCallback() throws android.os.RemoteException;

    /** Stops the running provisioning session. */
    public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse stopProvisioningSession() throws android.os.RemoteException;

    /** Fetches and stores a network sync token if none is stored. */
    public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse generateNetworkSyncToken(com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider provisionableAuthProvider) throws android.os.RemoteException;

    /** Deletes the stored network sync token. */
    public com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceResponse clearNetworkSyncToken() throws android.os.RemoteException;

    /** Whether a network sync token is stored. */
    public boolean isNetworkSyncTokenPresent() throws android.os.RemoteException;

    /** Selects the device setup service stage (gamma or prod). */
    public void setDssEnvironment(boolean useGammaEnvironment) throws android.os.RemoteException;
}
