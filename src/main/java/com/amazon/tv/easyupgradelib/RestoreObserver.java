/*
 * Binder interface for reporting a restore result back to the requester. asInterface turns a
 * received binder into a usable object. The Proxy marshals onRestoreCompleted into a transaction
 * carrying a presence flag and the result code's name.
 */
package com.amazon.tv.easyupgradelib;

public interface RestoreObserver extends android.os.IInterface {
     abstract class Stub extends android.os.Binder implements RestoreObserver {
        private static final java.lang.String DESCRIPTOR = "com.amazon.tv.easyupgradelib.RestoreObserver";
        static final int TRANSACTION_onRestoreCompleted = android.os.IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Returns null for a null binder. It returns the local object when the binder lives in
         * this process under the same descriptor, and otherwise wraps the binder in a Proxy.
         */
        public static RestoreObserver asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RestoreObserver))) {
                return ((RestoreObserver) iin);
            }
            return new RestoreObserver.Stub.Proxy(obj);
        }

        public static class Proxy implements RestoreObserver {
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Blocks until the remote side replies, since the flags argument is 0.
             */
            public void onRestoreCompleted(RestoreResultCode _arg0) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token lets the receiver verify the interface before reading the
                    // arguments.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag says whether a code follows. RESTORE_FAILED is sent as 1 then
                    // "RESTORE_FAILED"; null is sent as 0 alone.
                    if ((_arg0 != null)) {
                        _data.writeInt(1);
                        _data.writeString(_arg0.name());
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onRestoreCompleted, _data, _reply, 0);
                    // Rethrows here any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Runs in finally, so both parcels return to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
