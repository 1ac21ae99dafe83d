/*
 * Defines a Binder IPC contract with one call, processXmlCommand, which sends a list of strings to
 * a service and returns an int along with the list as the service left it. A service subclasses
 * Stub and implements the method, and onTransact unpacks incoming calls and runs it. Clients call
 * asInterface, which returns either the service object itself or a Proxy that packs each call into
 * parcels. Both sides must write and read in the same order: interface token and list, then
 * exception status, int and list.
 */
package com.garletra.android.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.nortenix.dex2jar2;

import java.util.List;

public interface IFidoService
  extends IInterface
{
  public abstract int processXmlCommand(List<String> list)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IFidoService
  {
    private static final String DESCRIPTOR = "com.garletra.android.framework.service.IFidoService";
    /**
     * Proxy sends this code and onTransact matches on it, so both sides must use the same value.
     */
    static final int TRANSACTION_processXmlCommand = 1;
    
    public Stub()
    {
      attachInterface(this, "com.garletra.android.framework.service.IFidoService");
    }
    
    public static IFidoService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // In the service's own process this returns the Stub registered by attachInterface, so calls
      // skip parcelling; otherwise a Proxy wraps the remote binder.
      IInterface localInterface = binder.queryLocalInterface("com.garletra.android.framework.service.IFidoService");
      if ((localInterface != null) && ((localInterface instanceof IFidoService))) {
        return (IFidoService)localInterface;
      }
      return new IFidoService.Stub.Proxy(binder);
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
      // interface descriptor query
      case INTERFACE_TRANSACTION: 
        reply.writeString("com.garletra.android.framework.service.IFidoService");
        return true;
      case TRANSACTION_processXmlCommand: 
        data.enforceInterface("com.garletra.android.framework.service.IFidoService");
        List<String> list = data.createStringArrayList();
        int result = processXmlCommand(list);
        reply.writeNoException();
        reply.writeInt(result);
        // The list is written after the result so that changes made by the service reach the
        // caller, matching the read order in Proxy.
        reply.writeStringList(list);
        return true;
      }
    }
    
    private static class Proxy
      implements IFidoService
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
      
      public String getInterfaceDescriptor()
      {
        return "com.garletra.android.framework.service.IFidoService";
      }
      
      public int processXmlCommand(List<String> list)
        throws RemoteException
      {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.garletra.android.framework.service.IFidoService");
          data.writeStringList(list);
          mRemote.transact(TRANSACTION_processXmlCommand, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          // Fills the caller's list in place with the values the service sent back.
          reply.readStringList(list);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
