/*
 * Binder interface for submitting restore data. Its stub registers itself under the descriptor and
 * fixes the transaction code that the service's onTransact dispatches on.
 */
package com.amazon.tv.easyupgradelib;

public interface RestoreManager extends android.os.IInterface {
     abstract class Stub extends android.os.Binder implements com.amazon.tv.easyupgradelib.RestoreManager {
        protected static final java.lang.String DESCRIPTOR = "com.amazon.tv.easyupgradelib.RestoreManager";
        /**
         * The first code reserved for user calls; the sender must use the same value for
         * restoreData.
         */
        protected static final int TRANSACTION_restoreData = android.os.IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under the descriptor, so a same-process lookup by descriptor
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
