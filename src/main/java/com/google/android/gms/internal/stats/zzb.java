/*
 * Closeable whose factory a ignores its arguments and returns shared instance n; close does
 * nothing.
 */
package com.google.android.gms.internal.stats;

import java.io.Closeable;

public final class zzb implements Closeable
{
	public static final zzb n = new zzb(false, null);

	public static zzb a(boolean enabled, zzc source)
	{
		return n;
	}

	@Override
	public final void close()
	{
	}

	public zzb(boolean enabled, zzd detail)
	{
	}
}
