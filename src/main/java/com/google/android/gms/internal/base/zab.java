package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server-side stub base: incoming calls reach dispatchTransaction, normally after an interface token check.
 */
public class zab extends Binder implements IInterface
{
	public zab(String descriptor)
	{
		// Registers this object under the descriptor, so a same-process queryLocalInterface with
		// that descriptor returns it directly.
		this.attachInterface(this, descriptor);
	}

	@Override
	public final IBinder asBinder()
	{
		return this;
	}

	// Handles a transaction; subclasses override this.
	public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
	{
		// throw null raises a NullPointerException for any code that reaches a stub without an
		// override.
		throw null;
	}

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		// Codes above the last user call transaction go to the system handler first.
		if (code > 16777215)
		{
			// If the system handler does not claim the code, it still falls through to dispatchTransaction, with no
			// token check.
			if (super.onTransact(code, data, reply, flags))
				return true;
		}
		else
			data.enforceInterface(this.getInterfaceDescriptor());
		// Codes up to 16777215 reach here only after enforceInterface accepted the token; a
		// mismatch throws SecurityException first.
		return this.dispatchTransaction(code, data, reply, flags);
	}
}
