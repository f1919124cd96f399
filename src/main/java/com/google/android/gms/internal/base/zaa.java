package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side proxy: n is the remote binder, and o is the descriptor written at the head of every
 * outgoing parcel.
 */
public class zaa implements IInterface
{
	public final IBinder       n;
	public final String        o;

	public zaa(IBinder impl, String descriptor)
	{
		this.n = impl;
		this.o = descriptor;
	}

	@Override
	public final IBinder asBinder()
	{
		return this.n;
	}

	/**
	 * Starts each request with the interface token o, which the receiving stub checks before
	 * reading arguments. The caller owns the parcel until it hands it to M0 or H0, which recycle
	 * it.
	 */
	public final Parcel u0()
	{
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken(this.o);
		return parcel;
	}

	/**
	 * Fire-and-forget call: flag 1 is FLAG_ONEWAY and the reply is null, so it returns without
	 * waiting and never sees a remote exception.
	 */
	public final void M0(int code, Parcel data)
	{
		try
		{
			try
			{
				this.n.transact(code, data, null, 1);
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
	public final void H0(int code, Parcel data) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		try
		{
			this.n.transact(code, data, parcel, 0);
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
