/*
 * Defines a one-method Binder interface that sends a Bundle command to a service and returns an
 * int result, plus the Bundle as the service may have changed it. Callers turn an IBinder into
 * this interface with Stub.asInterface. That call returns the local object when the service is in
 * the same process, and otherwise wraps the binder in Proxy. Proxy writes the interface token, a
 * presence flag and the Bundle into a Parcel and sends transaction code 1. Stub.onTransact reads
 * these in the same order, calls processCommand, and writes back the no-exception marker, the
 * result and the flagged Bundle, so both sides must keep this field order in step.
 */
package com.amap.api.service.locationprovider;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norriria.android.hotspot.Hack;

public interface ILocationProviderService extends IInterface {
    int processCommand(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements ILocationProviderService {
        /**
         * Proxy and onTransact share this code; if it changes on one side only, calls fall through
         * to the default Binder handling.
         */
        static final int TRANSACTION_processCommand = 1;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object within the same process.
            this.attachInterface(this, "com.amap.api.service.locationprovider.ILocationProviderService");
            Class<Hack> hackClass = Hack.class;
        }

        public static ILocationProviderService asInterface(IBinder binder) {
            ILocationProviderService service;
            if(binder == null) {
                service = null;
            }
            else {
                IInterface localInterface = binder.queryLocalInterface("com.amap.api.service.locationprovider.ILocationProviderService");
                // A local match means caller and service share a process, so calls go straight to
                // the object with no parceling.
                if(localInterface != null && localInterface instanceof ILocationProviderService) {
                    service = (ILocationProviderService)localInterface;
                }
                else {
                    service = new Proxy(binder);
                }
            }

            return service;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch(code) {
                case TRANSACTION_processCommand: {
                    data.enforceInterface("com.amap.api.service.locationprovider.ILocationProviderService");
                    Bundle bundle = null;
                    // The leading int is a presence flag, and 0 means the caller passed null, so
                    // processCommand then receives a null Bundle.
                    if(data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }

                    int result = this.processCommand(bundle);
                    reply.writeNoException();
                    reply.writeInt(result);
                    if(bundle != null) {
                        reply.writeInt(1);
                        // Writing the Bundle back lets the caller see any changes the service made
                        // to it.
                        bundle.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }

                    break;
                }
                // Answering with the descriptor lets the other side check which interface this
                // binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.amap.api.service.locationprovider.ILocationProviderService");
                    break;
                }
                default: {
                    handled = super.onTransact(code, data, reply, flags);
                    break;
                }
            }

            return handled;
        }

        private static class Proxy implements ILocationProviderService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                super();
                this.mRemote = remote;
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.amap.api.service.locationprovider.ILocationProviderService";
            }

            @Override
            public int processCommand(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.amap.api.service.locationprovider.ILocationProviderService");
                    if(bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(TRANSACTION_processCommand, data, reply, 0);
                    // An exception reported by the service side is rethrown here, before the
                    // result is read.
                    reply.readException();
                    result = reply.readInt();
                    // The second int is the same presence flag; when it is set, the returned
                    // Bundle is read into the caller's own object in place.
                    if(reply.readInt() != 0) {
                        bundle.readFromParcel(reply);
                    }
                }
                finally {
                    // Both parcels come from Parcel.obtain's pool and are recycled in finally, so
                    // they go back even if transact throws.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
