/*
 * Defines a one-method callback through which a remote process is told about a status string, with
 * a Binder Stub for the receiving side and a Proxy for the sending side. Stub.asInterface picks
 * the local object or a Proxy, the same way HiMPEngineManager does.
 */
package com.huawei.networkengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiPathCallback extends IInterface
{
	public abstract void onStatusChanged(String status)
		throws RemoteException;

	public abstract static class Stub extends Binder implements MultiPathCallback
	{

		private static class Proxy implements MultiPathCallback
		{

			public void onStatusChanged(String status)
				throws RemoteException
			{
				Parcel data;
				Parcel reply;
				data = Parcel.obtain();
				reply = Parcel.obtain();
				try
				{
					// This descriptor differs from HiMPEngineManager's; the check in case 1
					// requires this exact token.
					data.writeInterfaceToken("com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
					data.writeString(status);
					// Code 1 matches case 1 in onTransact; the call waits for the reply.
					remote.transact(1, data, reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public IBinder asBinder()
			{
				return remote;
			}

			private IBinder remote;

			Proxy(IBinder iBinder)
			{
				remote = iBinder;
			}
		}

		public static MultiPathCallback asInterface(IBinder ibinder)
		{
			if (ibinder == null)
			{
				return null;
			}
			IInterface iinterface = ibinder.queryLocalInterface("com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
			if (iinterface != null && ((iinterface instanceof MultiPathCallback)))
			{
				return (MultiPathCallback)iinterface;
			} else
			{
				return new Proxy(ibinder);
			}
		}

		/**
		 * Returns the stub itself, so passing it to HiMPEngineManager methods sends this object as
		 * the callback binder.
		 */
		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException
		{
			switch(code)
			{
			// interface descriptor query
			case INTERFACE_TRANSACTION: 
				reply.writeString("com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
				return true;

			case 1:
				data.enforceInterface("com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
				String status = data.readString();
				onStatusChanged(status);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		public Stub()
		{
			// Registers this object under the descriptor, so that queryLocalInterface in
			// asInterface returns it directly in the same process.
			attachInterface(this, "com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
		}
	}

}
