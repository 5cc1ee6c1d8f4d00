/*
 * Client side of a Binder interface for sending ad events to a remote service. asInterface hands
 * back the local implementation when the binder lives in the same process, otherwise it wraps the
 * binder in a Proxy that marshals each call into a Parcel. reportEvents writes the interface
 * token, a presence flag with the optional context, then the typed event list, and sends them
 * one-way with transaction code 4. The parcel is recycled whether or not the transaction throws.
 */
package com.amazon.kso.blackbird.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext;
import com.amazon.kso.blackbird.service.events.BaseEvent;

import java.util.List;

public interface IBlackbirdService extends IInterface {
    void reportEvents(AdRequestContext adRequestContext, List<BaseEvent> events) throws RemoteException;

    abstract class Stub extends Binder implements IBlackbirdService {
        public static IBlackbirdService asInterface(IBinder obj) {
            // A null binder yields null instead of a Proxy.
            if (obj == null) {
                return null;
            } else {
                IInterface iIn = obj.queryLocalInterface("com.amazon.kso.blackbird.service.IBlackbirdService");
                return iIn instanceof IBlackbirdService ? (IBlackbirdService)iIn : new Stub.Proxy(obj);
            }
        }
        public static class Proxy implements IBlackbirdService {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public void reportEvents(AdRequestContext adRequestContext, List<BaseEvent> events) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.amazon.kso.blackbird.service.IBlackbirdService");
                    // The 1 or 0 flag tells the receiver whether a context follows, since a null
                    // context writes nothing else.
                    if(adRequestContext != null) {
                        _data.writeInt(1);
                        adRequestContext.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // writeTypedList writes the element count and then calls each event's
                    // writeToParcel; a null list is written as -1.
                    _data.writeTypedList(events);
                    // Flag 1 is FLAG_ONEWAY, so the call returns without waiting and no reply
                    // parcel is needed.
                    this.mRemote.transact(4, _data, (Parcel)null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
