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
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
					parcel.writeString(status);
					remote.transact(1, parcel, parcel1, 0);
					parcel1.readException();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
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

		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
			throws RemoteException
		{
			switch(i)
			{
			// interface descriptor query
			case INTERFACE_TRANSACTION: 
				parcel1.writeString("com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
				return true;

			case 1:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
				String status = parcel.readString();
				onStatusChanged(status);
				parcel1.writeNoException();
				return true;
			}
			return super.onTransact(i, parcel, parcel1, j);
		}

		public Stub()
		{
			attachInterface(this, "com.huawei.systemserver.networkengine.IMultiPathCallbackMP");
		}
	}

}
