/*
 * Defines a Binder interface through which the SDK obtains a device's authentication material from
 * another component: a signature over given bytes, the encoded public key, the PEM certificate
 * chain, a barcode pin string and a DHA version number. An implementer extends Stub, whose
 * onTransact maps each TRANSACTION_ code to one method and writes that method's result into the
 * reply. A caller wraps a remote IBinder with asInterface and gets a Proxy that sends one transact
 * per call. Byte arrays and Strings travel with Parcel's own null handling, so no extra presence
 * marker is written. When the remote reports a code as unhandled, the Proxy turns to the single
 * default registered with setDefaultImpl.
 */
package com.amazon.whisperjoin.provisionableSDK;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProvisionableAuthProvider extends IInterface {
    /**
     * Token that every Proxy writes first and every Stub branch enforces. Changing it on one side
     * only makes each call fail the enforceInterface check.
     */
    String DESCRIPTOR = "com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider";

    /**
     * Default implementation for ProvisionableAuthProvider.
     */
    public static class Default implements ProvisionableAuthProvider {
        /**
         * Each Default method answers with null or 0 and has no binder, so it serves only
         * in-process, for example as the fallback given to setDefaultImpl. A caller falling back
         * to it gets 0 from getDHAVersion, the same value a remote reporting version 0 would give.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public byte[] sign(byte[] dataToSign) throws RemoteException {
            return null;
        }
        @Override
        public byte[] getPublicKeyEncoded() throws RemoteException {
            return null;
        }
        @Override
        public String getPemCertificateChain() throws RemoteException {
            return null;
        }

        @Override
        public String getBarcodePin() throws RemoteException {
            return null;
        }

        @Override
        public int getDHAVersion() throws RemoteException {
            return 0;
        }

    }

    /**
     * The local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider
    {
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Attaching under DESCRIPTOR lets asInterface in the same process get this object back
            // without building a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider interface,
         * generating a proxy if needed.
         */
        public static com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider asInterface(android.os.IBinder obj)
        {
            // A null binder gives a null interface.
            if ((obj==null)) {
                return null;
            }
            // Non-null only when the Stub lives in this process. The instanceof check keeps a
            // local object of another type registered under the same token from being returned.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider))) {
                return ((com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider)iin);
            }
            // For a remote binder, every call from here on is marshalled through Parcels by the
            // Proxy.
            return new com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider.Stub.Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            String descriptor = DESCRIPTOR;
            switch (code)
            {
                // Answers the framework's request for this binder's interface name.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_sign:
                {
                    data.enforceInterface(descriptor);
                    byte[] _arg0;
                    // createByteArray returns null when the Proxy wrote a null array, so sign may
                    // receive null.
                    _arg0 = data.createByteArray();
                    // Whatever the implementation returns, including null, is written back as is
                    // after the no-exception marker.
                    byte[] _result = this.sign(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_getPublicKeyEncoded:
                {
                    data.enforceInterface(descriptor);
                    byte[] _result = this.getPublicKeyEncoded();
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_getPemCertificateChain:
                {
                    data.enforceInterface(descriptor);
                    String _result = this.getPemCertificateChain();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // The order of cases here does not matter; only the code values must match what
                // the Proxy sends.
                case TRANSACTION_getDHAVersion:
                {
                    data.enforceInterface(descriptor);
                    int _result = this.getDHAVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getBarcodePin:
                {
                    data.enforceInterface(descriptor);
                    String _result = this.getBarcodePin();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default:
                {
                    // Codes this interface does not define fall to Binder, which reports them
                    // unhandled. The Proxy may then use the default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        public static class Proxy implements com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider
        {
            /**
             * Remote binder through which every call from this Proxy goes.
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
            /**
             * Returns the token locally, without a remote call.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override public byte[] sign(byte[] dataToSign) throws RemoteException {
                // Pooled Parcels, released in finally on every exit, including the early return
                // through the default implementation.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The input array is written with its length, or as null, and the remote side
                    // reads it back with createByteArray.
                    _data.writeByteArray(dataToSign);
                    // A two-way call (flags 0), so the thread waits while the remote side produces
                    // the signature.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_sign, _data, _reply, 0);
                    // False means the remote did not recognise TRANSACTION_sign. The same input
                    // then goes to the default implementation, if one was set, and the reply
                    // Parcel is never read.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().sign(dataToSign);
                    }
                    // Throws any exception the Stub wrote instead of the no-exception marker,
                    // before any signature bytes are read.
                    _reply.readException();
                    // Reads the signature in the form writeByteArray put it in; a null return from
                    // the remote sign arrives as null.
                    _result = _reply.createByteArray();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public byte[] getPublicKeyEncoded() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                byte[] _result;
                try {
                    // Carries no arguments, only the interface token.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPublicKeyEncoded, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPublicKeyEncoded();
                    }
                    _reply.readException();
                    // Encoded public key bytes, or null if the implementation returned null.
                    _result = _reply.createByteArray();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public String getPemCertificateChain() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPemCertificateChain, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPemCertificateChain();
                    }
                    _reply.readException();
                    // The whole chain comes back as one String, in the order the implementation
                    // concatenated it.
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getDHAVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getDHAVersion, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getDHAVersion();
                    }
                    _reply.readException();
                    // A primitive int, so there is no null case. When the fallback runs instead,
                    // Default yields 0.
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public String getBarcodePin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getBarcodePin, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBarcodePin();
                    }
                    _reply.readException();
                    // Read exactly as onTransact wrote it with writeString; null survives the
                    // round trip.
                    _result = _reply.readString();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Process-wide fallback shared by all Proxy instances of this interface. It is set
             * only through setDefaultImpl.
             */
            public static com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider sDefaultImpl;
        }
        /**
         * Codes are fixed offsets from FIRST_CALL_TRANSACTION. getDHAVersion is +2 and
         * getPemCertificateChain +3 regardless of the order the methods are declared in. Changing
         * any value on one side only routes calls to the wrong method.
         */
        public static final int TRANSACTION_sign = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_getPublicKeyEncoded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_getDHAVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_getPemCertificateChain = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_getBarcodePin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Sets the default implementation.
         */
        public static boolean setDefaultImpl(com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider impl) {
            // Once set, the default cannot be replaced: any later call throws, even with null. A
            // null argument while unset only returns false.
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
        public static com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider getDefaultImpl() {
            // Null until setDefaultImpl succeeds, and Proxy calls skip the fallback while it is
            // null.
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Will be called by the SDK to sign the given data with the private key that
     * corresponds to the public key that got returned by
     * getPublicKeyEncoded.
     * @param dataToSign The data to be signed
     * @return The signature of dataToSign
     */
    public byte[] sign(byte[] dataToSign) throws RemoteException;

    /**
     * @return the encoded public key that appears in the
     * certificate the Provisionable presented to the client.
     */
    public byte[] getPublicKeyEncoded() throws RemoteException;

    /**
     * @return Gets the the certificate chain of the device.
     * This method must return a concatenation of all PEM-encoded
     * certificates, starting with the device certificate, followed by its
     * signing certificate and then followed (in increasing order) by any
     * intermediate certificate authorities. For instance:
     * -----BEGIN CERTIFICATE-----
     * ...
     * -----END CERTIFICATE-----
     * -----BEGIN CERTIFICATE-----
     * ...
     * -----END CERTIFICATE-----
     */
    String getPemCertificateChain() throws RemoteException;

    /**
     * @return barcode pin list associated with the device.
     */
    String getBarcodePin() throws RemoteException;

    /**
     * @return The version of the DHA service hosted by the device implementing ProvisionableAuthProvider stub
     */
    int getDHAVersion() throws RemoteException;

}
