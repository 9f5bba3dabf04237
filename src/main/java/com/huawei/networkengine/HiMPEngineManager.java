/*
 * Defines a remote interface for route, feature, policy, state and callback operations and carries
 * each call between processes through the Android Binder mechanism. Callers get an implementation
 * from Stub.asInterface: the local object when the binder belongs to this process, otherwise a
 * Proxy that packs the arguments into a Parcel, sends them under a numeric transaction code and
 * unpacks the reply. On the receiving side, Stub.onTransact reads the same values in the same
 * order, calls the method a subclass supplies and writes back the result. For each method, the
 * proxy and onTransact must agree on the code, the argument order and the argument types, or the
 * values are read out of step.
 */
package com.huawei.networkengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Every method can throw RemoteException because the call may cross a process boundary and the
 * remote side can fail or die.
 */
public interface HiMPEngineManager extends IInterface
{
	/**
	 * The callback goes over the wire as a binder, so the receiving process can call back into the
	 * caller's process through it.
	 */
	int addRoute(String token,int priority,String ip,MultiPathCallback cb,String gw,String mask) throws RemoteException;
	
	int addUidRoute(String token,String uid,String ip,MultiPathCallback cb,String gw,String mask) throws RemoteException;

	int updateRoute(String token,String uid,String devid,String gatewayip) throws RemoteException;

	int removeRoute(String token,String uid,String ip) throws RemoteException;

	/**
	 * The boolean result travels as an int in the reply and is turned back into a boolean on each
	 * side.
	 */
	boolean isEnabled(String token,int netid,String cmd,String param) throws RemoteException;

	String getInfo(String token,int netid,String cmd,String param) throws RemoteException;

	/**
	 * Uses transaction code 15, although it is declared between the methods that use codes 6 and
	 * 7; codes do not follow declaration order.
	 */
	Map getStats() throws RemoteException;

	String getConfig(String token,int netid,String cmd,String param) throws RemoteException;

	void enableFeature(String token,int netid,String cmd,String param) throws RemoteException;

	void disableFeature(String token,int netid,String cmd,String param) throws RemoteException;

	void resetFeature(String token,int netid,String cmd,String param) throws RemoteException;

	void setPriority(int priority) throws RemoteException;

	void setPolicy(int priority,String format,int value) throws RemoteException;

	int checkRoute(String token) throws RemoteException;

	int getState() throws RemoteException;
	
	int bindCallbackWithId(String token,String id,MultiPathCallback cb,String gw,String mask) throws RemoteException;

	int bindCallback(String token,MultiPathCallback cb,String gw,String mask) throws RemoteException;

	/**
	 * Receiving-side base class: a subclass implements the interface methods, and onTransact
	 * decodes incoming parcels into calls on them.
	 */
	public abstract static class Stub extends Binder implements HiMPEngineManager
	{

		/**
		 * Client-side implementation that holds only a remote binder and turns each method call
		 * into one synchronous transact.
		 */
		private static class Proxy implements HiMPEngineManager
		{
			Proxy(IBinder iBinder)
			{
				remote = iBinder;
			}

			public IBinder asBinder()
			{
				return remote;
			}

			/**
			 * Sample of the pattern every proxy method follows: write the interface token, write
			 * the arguments in declared order, transact, check for a remote exception, read the
			 * result, and recycle both parcels.
			 */
			public int addRoute(String token, int priority, String ip, MultiPathCallback cb, String gw, String mask)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				// Request parcel (arguments out) and reply parcel (exception status and result
				// back), taken from the platform's parcel pool.
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					// The token must come first, because the matching onTransact case calls
					// enforceInterface on it before it reads any argument.
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeString(token);
					parcel.writeInt(priority);
					parcel.writeString(ip);
					IBinder iBinder = null;
					// A null callback is sent as a null binder, and on the receiving side
					// MultiPathCallback.Stub.asInterface turns that back into null.
					if (cb != null)
					{
						iBinder = cb.asBinder();
					}
					parcel.writeStrongBinder(iBinder);
					parcel.writeString(gw);
					parcel.writeString(mask);
				
					// Code 1 must match case 1 in onTransact; flags 0 makes this a two-way call
					// that blocks until the reply parcel is filled.
					remote.transact(1, parcel, parcel1, 0);
					// Rethrows any exception the remote side recorded; it must come before
					// readInt, because the reply starts with that exception header.
					parcel1.readException();
					return parcel1.readInt();
				}
				finally
				{
					// Runs whether or not transact or readException threw, so both pooled parcels
					// are always returned.
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public int addUidRoute(String token, String uid, String ip, MultiPathCallback cb, String gw, String mask)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeString(token);
					parcel.writeString(uid);
					parcel.writeString(ip);
					IBinder iBinder = null;
					if (cb != null)
					{
						iBinder = cb.asBinder();
					}
					parcel.writeStrongBinder(iBinder);
					parcel.writeString(gw);
					parcel.writeString(mask);

					// Code 2; the uid is a String here, whereas addRoute sends an int priority in
					// that position.
					remote.transact(2, parcel, parcel1, 0);
					parcel1.readException();
					return parcel1.readInt();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public int updateRoute(String token, String uid, String devid, String gatewayip)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeString(token);
					parcel.writeString(uid);
					parcel.writeString(devid);
					parcel.writeString(gatewayip);
				 
					// Code 3: four strings and no callback binder.
					remote.transact(3, parcel, parcel1, 0);
					parcel1.readException();
					return parcel1.readInt();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public int removeRoute(String token, String uid, String ip)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeString(token);
					parcel.writeString(uid);
					parcel.writeString(ip);
				 
					// Code 4: token, uid and ip, read back in that order by case 4.
					remote.transact(4, parcel, parcel1, 0);
					parcel1.readException();
					return parcel1.readInt();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public boolean isEnabled(String token, int netid, String cmd, String param)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeString(token);
					parcel.writeInt(netid);
					parcel.writeString(cmd);
					parcel.writeString(param);
				 
					remote.transact(5, parcel, parcel1, 0);
					parcel1.readException();
					// Any nonzero int counts as true; for example, case 5 writes 1 for true and 0
					// for false.
					return parcel1.readInt() != 0;
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public String getInfo(String token, int netid, String cmd, String param)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeString(token);
					parcel.writeInt(netid);
					parcel.writeString(cmd);
					parcel.writeString(param);
				 
					// Code 6; the reply carries a string, which may be null if the implementation
					// returned null.
					remote.transact(6, parcel, parcel1, 0);
					parcel1.readException();
					return parcel1.readString();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public Map getStats()
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				 
					// Code 15 sends only the interface token, because the method takes no
					// arguments.
					remote.transact(15, parcel, parcel1, 0);
					parcel1.readException();
					// The proxy class's class loader is used to resolve the classes of any values
					// stored in the map.
					return parcel1.readHashMap(getClass().getClassLoader());
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public String getConfig(String token, int netid, String cmd, String param)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeString(token);
					parcel.writeInt(netid);
					parcel.writeString(cmd);
					parcel.writeString(param);
				 
					// Code 7 carries the same argument layout as codes 5, 6, 8, 9 and 10: token,
					// netid, cmd, param.
					remote.transact(7, parcel, parcel1, 0);
					parcel1.readException();
					return parcel1.readString();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public void enableFeature(String token, int netid, String cmd, String param)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeString(token);
					parcel.writeInt(netid);
					parcel.writeString(cmd);
					parcel.writeString(param);
					// No result is read, but readException still runs so that a failure on the
					// remote side reaches the caller.
					remote.transact(8,parcel, parcel1, 0);
					parcel1.readException();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public void disableFeature(String token, int netid, String cmd, String param)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeString(token);
					parcel.writeInt(netid);
					parcel.writeString(cmd);
					parcel.writeString(param);
					// Code 9 uses the same layout as enableFeature; only the code tells the two
					// calls apart.
					remote.transact(9, parcel, parcel1, 0);
					parcel1.readException();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public void resetFeature(String token, int netid, String cmd, String param)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeString(token);
					parcel.writeInt(netid);
					parcel.writeString(cmd);
					parcel.writeString(param);
					remote.transact(10, parcel, parcel1, 0);
					parcel1.readException();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public void setPriority(int priority)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeInt(priority);
					// Code 11: a single int follows the token.
					remote.transact(11, parcel, parcel1, 0);
					parcel1.readException();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

		 	/**
		 	 * Code 12: int, string, int, in the order case 12 reads them.
		 	 */
		 	public void setPolicy(int priority, String format, int value) throws RemoteException
		 	{
		 		Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeInt(priority);
					parcel.writeString(format);
					parcel.writeInt(value);
				 
					remote.transact(12, parcel, parcel1, 0);
					parcel1.readException();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
		 	}

			public int checkRoute(String token)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					// Code 13: the token is the only argument.
					parcel.writeString(token);
					remote.transact(13, parcel, parcel1, 0);
					parcel1.readException();
					return parcel1.readInt();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public int getState()
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					// Code 14 sends no arguments and reads back one int.
					remote.transact(14, parcel, parcel1, 0);
					parcel1.readException();
					return parcel1.readInt();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public int bindCallbackWithId(String token,String id, MultiPathCallback cb, String gw, String mask)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeString(token);
					parcel.writeString(id);
					IBinder iBinder = null;
					if (cb != null)
					{
						iBinder = cb.asBinder();
					}
					parcel.writeStrongBinder(iBinder);
					parcel.writeString(gw);
					parcel.writeString(mask);
				 
					// Code 16 carries the same fields as bindCallback plus an id string after the
					// token.
					remote.transact(16, parcel, parcel1, 0);
					parcel1.readException();
					return parcel1.readInt();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public int bindCallback(String token, MultiPathCallback cb, String gw, String mask)
				throws RemoteException
			{
				Parcel parcel;
				Parcel parcel1;
				parcel = Parcel.obtain();
				parcel1 = Parcel.obtain();
				try
				{
					parcel.writeInterfaceToken("com.huawei.systemserver.networkengine.IHiMPEngineManager");
					parcel.writeString(token);
					IBinder iBinder = null;
					if (cb != null)
					{
						iBinder = cb.asBinder();
					}
					parcel.writeStrongBinder(iBinder);
					parcel.writeString(gw);
					parcel.writeString(mask);

					// Code 17: token, callback binder, gw, mask.
					remote.transact(17, parcel, parcel1, 0);
					parcel1.readException();
					return parcel1.readInt();
				}
				finally
				{
					parcel1.recycle();
					parcel.recycle();
				}
			}

			/**
			 * Binder of the remote object; every transact goes through it, and asBinder returns
			 * it.
			 */
			private IBinder remote;

		}

		/**
		 * Returns null for a null binder, so callers must check the result before use.
		 */
		public static HiMPEngineManager asInterface(IBinder ibinder)
		{
			if (ibinder == null)
			{
				return null;
			}
			// Asks the binder for a local implementation registered under this descriptor, which
			// is how a same-process caller avoids parceling.
			IInterface iinterface = ibinder.queryLocalInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
			if (iinterface != null && ((iinterface instanceof HiMPEngineManager)))
			{
				return (HiMPEngineManager)iinterface;
			}
			else
				{
				// Cross-process binder: a new Proxy wraps it on each call.
				return new Proxy(ibinder);
			}
		}

		/**
		 * Dispatches on the transaction code; each case must read fields in exactly the order and
		 * with exactly the types its proxy method wrote them.
		 */
		public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
			throws RemoteException
		{
			// After the switch has picked a case, the code parameter i is reused as scratch
			// storage for int arguments and results.
			switch(i)
			{

			// interface descriptor query
			case INTERFACE_TRANSACTION: 
				// Answers the framework's descriptor query, which lets a client check which
				// interface this binder serves.
				parcel1.writeString("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				return true;

			case 1:
				// Checks that the incoming parcel starts with this interface's token and rejects
				// the call if it does not.
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String addToken = parcel.readString();
				// i now holds the priority argument; the original code is no longer needed inside
				// this case.
				i = parcel.readInt();
				String addIp = parcel.readString();
				// Wraps the received binder, or returns null for a null binder, so the
				// implementation can call back into the caller's process.
				MultiPathCallback addCb = com.huawei.networkengine.MultiPathCallback.Stub.asInterface(parcel.readStrongBinder());
				String addGw = parcel.readString();
				String addMask = parcel.readString();
				i = addRoute(addToken,i,addIp,addCb,addGw,addMask);
				// The no-exception header must come before the result, to match the proxy's
				// readException followed by readInt.
				parcel1.writeNoException();
				parcel1.writeInt(i);
				return true;
			case 2:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String uidToken = parcel.readString();
				String uid = parcel.readString();
				String uidIp = parcel.readString();
				MultiPathCallback uidCb = com.huawei.networkengine.MultiPathCallback.Stub.asInterface(parcel.readStrongBinder());
				String uidGw = parcel.readString();
				String uidMask = parcel.readString();

				i = addUidRoute(uidToken,uid,uidIp,uidCb,uidGw,uidMask);
				parcel1.writeNoException();
				parcel1.writeInt(i);
				return true;

			case 3:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String updateToken = parcel.readString();
				String updateUid = parcel.readString();
				String devId = parcel.readString();
				String gatewayIp = parcel.readString();

				i = updateRoute(updateToken,updateUid,devId,gatewayIp);
				parcel1.writeNoException();
				parcel1.writeInt(i);
				return true;

			case 4:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String removeToken = parcel.readString();
				String removeUid = parcel.readString();
				String removeIp = parcel.readString();
			  
				i = removeRoute(removeToken,removeUid,removeIp);
				parcel1.writeNoException();
				parcel1.writeInt(i);
				return true;

			case 5: 
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String enabledToken = parcel.readString();
				i = parcel.readInt();
				String enabledCmd = parcel.readString();
				String enabledParam = parcel.readString();

				boolean enabled = isEnabled(enabledToken,i,enabledCmd,enabledParam);
				parcel1.writeNoException();
				// Encodes the boolean as 1 or 0 so that the proxy's readInt() != 0 check recovers
				// it.
				i = ((enabled) ? 1 : 0);
				parcel1.writeInt(i);
				return true;

			case 6: 
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String infoToken = parcel.readString();
				i = parcel.readInt();
				String infoCmd = parcel.readString();
				String infoParam = parcel.readString();
			
				String info = getInfo(infoToken,i,infoCmd,infoParam);
				parcel1.writeNoException();
				// Written with writeString, so the proxy's readString gets back the exact value,
				// null included.
				parcel1.writeString(info);
				return true;

			case 7:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String configToken = parcel.readString();
				i = parcel.readInt();
				String configCmd = parcel.readString();
				String configParam = parcel.readString();
				String config = getConfig(configToken,i,configCmd,configParam);
				parcel1.writeNoException();
				parcel1.writeString(config);
				return true;

			case 8: 
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String enableToken = parcel.readString();
				i = parcel.readInt();
				String enableCmd = parcel.readString();
				String enableParam = parcel.readString();
				enableFeature(enableToken,i,enableCmd,enableParam);
				parcel1.writeNoException();
				return true;

			case 9:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String disableToken = parcel.readString();
				i = parcel.readInt();
				String disableCmd = parcel.readString();
				String disableParam = parcel.readString();
				disableFeature(disableToken,i,disableCmd,disableParam);
				parcel1.writeNoException();
				return true;

			case 10:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String resetToken = parcel.readString();
				i = parcel.readInt();
				String resetCmd = parcel.readString();
				String resetParam = parcel.readString();
				resetFeature(resetToken,i,resetCmd,resetParam);
				parcel1.writeNoException();
				return true;
			case 11:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				i = parcel.readInt();
				setPriority(i);
				parcel1.writeNoException();
				return true;
			case 12:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				int priority = parcel.readInt();
				String format = parcel.readString();
				i = parcel.readInt();

				setPolicy(priority,format,i);
				parcel1.writeNoException();
				return true;
			case 13:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String routeToken = parcel.readString();
				i = checkRoute(routeToken);
				parcel1.writeNoException();
				parcel1.writeInt(i);
				return true;
			case 14:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				i = getState();
				parcel1.writeNoException();
				parcel1.writeInt(i);
				return true;

			case 15:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");

				Map map = getStats();
				parcel1.writeNoException();
				// Written with writeMap to match the proxy's readHashMap.
				parcel1.writeMap(map);
				return true;

			case 16:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String bindIdToken = parcel.readString();
				String id = parcel.readString();
				MultiPathCallback bindIdCb = com.huawei.networkengine.MultiPathCallback.Stub.asInterface(parcel.readStrongBinder());
				String bindIdGw = parcel.readString();
				String bindIdMask = parcel.readString();
				i = bindCallbackWithId(bindIdToken,id,bindIdCb,bindIdGw,bindIdMask);
				parcel1.writeNoException();
				parcel1.writeInt(i);
				return true;

			case 17:
				parcel.enforceInterface("com.huawei.systemserver.networkengine.IHiMPEngineManager");
				String bindToken = parcel.readString();
				MultiPathCallback bindCb = com.huawei.networkengine.MultiPathCallback.Stub.asInterface(parcel.readStrongBinder());
				String bindGw = parcel.readString();
				String bindMask = parcel.readString();
				i = bindCallback(bindToken,bindCb,bindGw,bindMask);
				parcel1.writeNoException();
				parcel1.writeInt(i);
				return true;
			}
			// Reached only for codes no case handles; i is unchanged on this path, because only
			// matched cases reassign it.
			return super.onTransact(i, parcel, parcel1, j);
		}

	}

}
