package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy: zaa is the remote binder, and zab is the descriptor written at the head of every
 * outgoing parcel.
 */
public class zaa implements IInterface
{
	public final IBinder       zaa;
	public final String        zab;

	public zaa(IBinder impl, String descriptor)
	{
		this.zaa = impl;
		this.zab = descriptor;
	}

	@Override
	public final IBinder asBinder()
	{
		return this.zaa;
	}

	/**
	 * Starts each request with the interface token zab, which the receiving stub checks before
	 * reading arguments. The caller owns the parcel until it hands it to zac or zab, which recycle
	 * it.
	 */
	public final Parcel zaa()
	{
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(this.zab);
		return parcel;
	}

	/**
	 * Fire-and-forget call: flag 1 is FLAG_ONEWAY and the reply is null, so it returns without
	 * waiting and never sees a remote exception.
	 */
	public final void zac(int code, Parcel data)
	{
		try
		{
			try
			{
				this.zaa.transact(code, data, null, 1);
			}
			finally
			{
				// data is recycled on every path, so callers must not touch it after this call.
				data.recycle();
			}
		}
		catch (Throwable thrown)
		{
			// transact declares RemoteException, which this method does not; it is rethrown
			// unchecked rather than wrapped.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Blocking call with flag 0, so it waits for the remote side to fill the reply.
	 */
	public final void zab(int code, Parcel data) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		try
		{
			this.zaa.transact(code, data, parcel, 0);
			// Rethrows any exception the remote side wrote into the reply; nothing else is read
			// from it here.
			parcel.readException();
		}
		finally
		{
			// Both parcels go back to the pool whether or not transact or readException throws.
			data.recycle();
			parcel.recycle();
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
