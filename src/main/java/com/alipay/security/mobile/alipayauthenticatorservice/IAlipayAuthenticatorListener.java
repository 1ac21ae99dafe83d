/*
 * Defines a Binder interface with one call, callback(Bundle) returning an int, in the standard
 * AIDL shape. Stub is the receiving side, which unmarshals transaction 1 and calls callback; Proxy
 * is the sending side, which writes the Bundle into a Parcel and calls transact on the remote
 * binder. asInterface picks between the two. Both sides must agree on the descriptor and the
 * Parcel layout: interface token, presence flag, optional Bundle, then a reply exception header
 * and an int.
 */
package com.alipay.security.mobile.alipayauthenticatorservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAlipayAuthenticatorListener extends IInterface
{
  public abstract int callback(Bundle bundle) throws RemoteException;

  public static abstract class Stub extends Binder
    implements IAlipayAuthenticatorListener
  {
    private static final String DESCRIPTOR = "com.alipay.security.mobile.alipayauthenticatorservice.IAlipayAuthenticatorListener";
    static final int TRANSACTION_callback = 1;

    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface return this object when the caller is
      // in the same process.
      attachInterface(this, "com.alipay.security.mobile.alipayauthenticatorservice.IAlipayAuthenticatorListener");
    }

    public static IAlipayAuthenticatorListener asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.alipay.security.mobile.alipayauthenticatorservice.IAlipayAuthenticatorListener");
      // A local match skips marshalling entirely; otherwise a Proxy wraps the binder.
      if ((localInterface != null) && ((localInterface instanceof IAlipayAuthenticatorListener)))
        return (IAlipayAuthenticatorListener)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // Replies with the descriptor so the caller can check the interface.
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("com.alipay.security.mobile.alipayauthenticatorservice.IAlipayAuthenticatorListener");
        return true;
      // The callback case falls out of the switch into the unmarshalling code below.
      case TRANSACTION_callback:
      }
      data.enforceInterface("com.alipay.security.mobile.alipayauthenticatorservice.IAlipayAuthenticatorListener");
      Bundle bundle = null;
      // A flag of 0 means the caller passed null, and callback then receives null.
      if (data.readInt() != 0)
        bundle = Bundle.CREATOR.createFromParcel(data);
      int result = callback(bundle);
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }

    private static class Proxy
      implements IAlipayAuthenticatorListener
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public int callback(Bundle bundle)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.alipay.security.mobile.alipayauthenticatorservice.IAlipayAuthenticatorListener");
          if (bundle != null)
          {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // Flags 0 make this a blocking two-way call; readException rethrows an exception the
          // remote side wrote instead of a result.
          this.mRemote.transact(TRANSACTION_callback, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          // Both parcels go back to the pool even when transact or readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        return "com.alipay.security.mobile.alipayauthenticatorservice.IAlipayAuthenticatorListener";
      }
    }
  }
}
