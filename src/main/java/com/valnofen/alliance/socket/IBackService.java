/*
 * Carries sendMessage calls across a binder. A caller turns the service's IBinder into an
 * IBackService with Stub.asInterface, which gives back the Stub itself when the binder lives in
 * the same process and a Proxy otherwise. The Proxy writes the descriptor token and the message
 * into a Parcel and transacts. The Stub's onTransact checks the token, calls sendMessage and
 * writes the boolean back as an int.
 */
package com.valnofen.alliance.socket;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The chat service's interface, written out in the form the AIDL compiler gives for
 * {@code interface IBackService { boolean sendMessage(String message); }}, since the build has no
 * AIDL step.
 */
public interface IBackService extends IInterface {

	boolean sendMessage(String message) throws RemoteException;

	public static abstract class Stub extends Binder implements IBackService {
		private static final String DESCRIPTOR = "com.valnofen.alliance.socket.IBackService";
		/**
		 * Proxy.sendMessage sends this code and onTransact dispatches on it, so both sides must
		 * use the same value.
		 */
		static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IBackService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IBackService) {
				return (IBackService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_sendMessage:
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.sendMessage(data.readString());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IBackService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public boolean sendMessage(String message) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(message);
					mRemote.transact(Stub.TRANSACTION_sendMessage, data, reply, 0);
					// This rethrows a failure the remote side reported; it must come before
					// readInt, in the order onTransact writes the marker and then the result.
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					// The finally block returns both parcels to the pool even when transact
					// throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
