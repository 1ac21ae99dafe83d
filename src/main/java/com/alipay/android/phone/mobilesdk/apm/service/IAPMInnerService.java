/*
 * Defines a binder interface with one call, obtainExtraUsages, plus the glue that carries it
 * across processes. On the service side, Stub decodes each incoming transaction, runs the call and
 * writes the result. On the client side, asInterface returns the Stub itself when it lives in the
 * same process, and otherwise wraps the binder in a Proxy that marshals the call. Each request
 * carries the interface token and then one long. Each reply carries a no-exception marker and then
 * a typed list of Bundles.
 */
package com.alipay.android.phone.mobilesdk.apm.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IAPMInnerService extends IInterface {
    public static abstract class Stub extends Binder implements
            IAPMInnerService {
        private static final String DESCRIPTOR = "com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService";

        /**
         * The Proxy and onTransact must agree on this code and on the parcel layout that follows
         * it.
         */
        static final int TRANSACTION_obtainExtraUsages = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAPMInnerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds the Stub that the constructor attached, when the binder is in this process, so
            // in-process calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAPMInnerService))) {
                return ((IAPMInnerService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with this interface's descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return (true);
                }
                case TRANSACTION_obtainExtraUsages: {
                    // Checks the token that the Proxy wrote with writeInterfaceToken; a mismatch
                    // throws SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    // input
                    long reportInterval = data.readLong();
                    List<Bundle> usages = this.obtainExtraUsages(reportInterval);
                    reply.writeNoException();
                    // A null list is written as a -1 length, which createTypedArrayList reads back
                    // as null, so a null result survives the round trip.
                    reply.writeTypedList(usages);
                    return (true);
                }
            }
            // Unrecognised codes fall through to the default Binder handling.
            return (super.onTransact(code, data, reply, flags));
        }

        private static class Proxy implements IAPMInnerService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return (mRemote);
            }

            public String getInterfaceDescriptor() {
                return (DESCRIPTOR);
            }

            @Override
            public List<Bundle> obtainExtraUsages(long reportInterval) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<Bundle> result = null;
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeLong(reportInterval);
                    // invoke remote method
                    mRemote.transact(TRANSACTION_obtainExtraUsages, request,
                            reply, 0);
                    // Rethrows any exception that the remote side wrote, before any list is read.
                    reply.readException();
                    // result
                    result = reply.createTypedArrayList(Bundle.CREATOR);
                } finally {
                    // The parcels are recycled even when transact or readException throws; the
                    // result has already been copied out of the reply.
                    reply.recycle();
                    request.recycle();
                }
                return result;
            }

        }
    }

    List<Bundle> obtainExtraUsages(long reportInterval) throws RemoteException;
}
