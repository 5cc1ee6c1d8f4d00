/*
 * Defines a Binder interface with two calls, accept and deny, each returning an OperationStatus.
 * The service extends Stub, whose onTransact reads the interface token, runs the matching method
 * and writes the result into the reply. Clients call asInterface. It returns the local object when
 * the binder lives in the same process, and otherwise wraps the binder in a Proxy. Each Proxy
 * method writes the token, makes a blocking transact and reads back the exception marker, a
 * presence flag and the status.
 */
package com.amazon.firetvsettingsextensions.privacyagreement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.firetvsettingsextensions.OperationStatus;

public interface IEpgPrivacyAgreementService extends IInterface {

  /** Records that the user accepted the EPG privacy agreement. */
  OperationStatus acceptPrivacyAgreement() throws RemoteException;

  /** Records that the user declined the EPG privacy agreement. */
  OperationStatus denyPrivacyAgreement() throws RemoteException;

  public abstract static class Stub extends Binder implements IEpgPrivacyAgreementService {

    public static final String DESCRIPTOR =
        "com.amazon.firetvsettingsextensions.privacyagreement.IEpgPrivacyAgreementService";
    /**
     * FIRST_CALL_TRANSACTION is 1, so these codes are 1 and 2; the Proxy sends the literals 1 and
     * 2, so both sides must stay in step.
     */
    public static final int TRANSACTION_acceptPrivacyAgreement = IBinder.FIRST_CALL_TRANSACTION;
    public static final int TRANSACTION_denyPrivacyAgreement = IBinder.FIRST_CALL_TRANSACTION + 1;

    public Stub() {
      // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface find it
      // in-process and skip the Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    /**
     * Service side of the two calls: each writes no exception, then a presence flag and the
     * OperationStatus, as the Proxy reads them.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // INTERFACE_TRANSACTION is the standard Binder query for the interface name, answered here
        // with DESCRIPTOR.
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_acceptPrivacyAgreement:
        case TRANSACTION_denyPrivacyAgreement: {
          // This checks the token written by the Proxy's writeInterfaceToken and throws
          // SecurityException when it does not match.
          data.enforceInterface(DESCRIPTOR);
          OperationStatus result = code == TRANSACTION_acceptPrivacyAgreement
              ? this.acceptPrivacyAgreement() : this.denyPrivacyAgreement();
          reply.writeNoException();
          // A null result goes out as flag 0 with no body. A non-null result goes out as flag 1
          // followed by the enum name, which the Proxy's presence check decodes.
          if (result != null) {
            reply.writeInt(1);
            result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        default:
          // Unknown codes fall through to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
      }
    }

    public static IEpgPrivacyAgreementService asInterface(IBinder objectBinder) {
      if (objectBinder == null) {
        return null;
      }
      IInterface serviceInterface =
          objectBinder.queryLocalInterface(
              "com.amazon.firetvsettingsextensions.privacyagreement.IEpgPrivacyAgreementService");
      if ((serviceInterface != null)
          && (serviceInterface instanceof IEpgPrivacyAgreementService)) {
        return (IEpgPrivacyAgreementService) serviceInterface;
      }
      return new Proxy(objectBinder);
    }

    public static class Proxy implements IEpgPrivacyAgreementService {
      public IBinder mRemote;

      public Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }

      public OperationStatus acceptPrivacyAgreement() throws RemoteException {
        OperationStatus returnStatus = null;
        Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();

        try {
          request.writeInterfaceToken(
              "com.amazon.firetvsettingsextensions.privacyagreement.IEpgPrivacyAgreementService");
          // Code 1 is TRANSACTION_acceptPrivacyAgreement; flags 0 makes the call synchronous, so
          // it blocks until the service has filled the response.
          mRemote.transact(1, request, response, 0);
          // If the service side wrote an exception instead of writeNoException, readException
          // rethrows it here before any result is read.
          response.readException();

          // A flag of 0 leaves returnStatus null, matching the service returning null.
          boolean hasOpStatus = response.readInt() != 0;
          if (hasOpStatus) {
            returnStatus = OperationStatus.CREATOR.createFromParcel(response);
          }
        } finally {
          // Recycling in finally returns both parcels to the pool even when transact or
          // readException throws.
          response.recycle();
          request.recycle();
        }
        return returnStatus;
      }

      public OperationStatus denyPrivacyAgreement() throws RemoteException {
        OperationStatus returnStatus = null;
        Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();

        try {
          request.writeInterfaceToken(
              "com.amazon.firetvsettingsextensions.privacyagreement.IEpgPrivacyAgreementService");
          // Code 2 is TRANSACTION_denyPrivacyAgreement; the reply is decoded the same way as in
          // acceptPrivacyAgreement.
          mRemote.transact(2, request, response, 0);
          response.readException();

          boolean hasOpStatus = response.readInt() != 0;
          if (hasOpStatus) {
            returnStatus = OperationStatus.CREATOR.createFromParcel(response);
          }
        } finally {
          response.recycle();
          request.recycle();
        }

        return returnStatus;
      }
    }
  }
}
