/*
 * Binder client for a remote device-id service named by a fixed interface descriptor. asInterface
 * returns an in-process implementation when the binder has one and otherwise wraps the binder in
 * Proxy, whose getDeviceId sends transaction 1 and reads back a string.
 */
package deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {

   public abstract static class Stub extends Binder implements IDeviceIdService {

      public static IDeviceIdService asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            return (IDeviceIdService)(iin != null && iin instanceof IDeviceIdService ? (IDeviceIdService)iin : new Proxy(obj));
         }
      }

      public static IDeviceIdService getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      public static class Proxy implements IDeviceIdService {
         /**
          * When set and a transaction is not handled, getDeviceId delegates to this object, which
          * must then be a Proxy because of the cast.
          */
         public static IDeviceIdService sDefaultImpl;
         public IBinder mRemote;

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getDeviceId() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String result;
            try {
               _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
               // transact returns false when the remote end does not handle the code; with no
               // default registered the reply is still read, and readException rethrows any
               // exception the service wrote.
               if (this.mRemote.transact(1, _data, _reply, 0) || getDefaultImpl() == null) {
                  _reply.readException();
                  result = _reply.readString();
                  return result;
               }

               // Fall back to the registered default implementation when the remote call is not handled
               result = ((Proxy) getDefaultImpl()).getDeviceId();
            } finally {
               // Both parcels return to the pool in the finally block, on success, delegation or
               // exception.
               _reply.recycle();
               _data.recycle();
            }

            return result;
         }
      }
   }
}
