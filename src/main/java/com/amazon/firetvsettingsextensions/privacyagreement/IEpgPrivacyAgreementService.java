package com.amazon.firetvsettingsextensions.privacyagreement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.firetvsettingsextensions.OperationStatus;

public interface IEpgPrivacyAgreementService extends IInterface {

  public abstract static class Stub extends Binder implements IEpgPrivacyAgreementService {

    public static IEpgPrivacyAgreementService asInterface(IBinder objectBinder) {
      if (objectBinder == null) {
        return null;
      }
      // Same-process binders return the local object, so calls skip parceling; any other binder is
      // wrapped in a Proxy.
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
          // Codes 1 and 2 must match the service's transaction codes; flags 0 makes the caller
          // block until the reply arrives.
          mRemote.transact(1, request, response, 0);
          // Rethrows any exception the service wrote before the result is read.
          response.readException();

          // A zero flag means the service returned null, so null is returned here.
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
