package com.google.android.gms.internal.stats;

/**
 * Stand-in for play-services' internal stats type zzc (in no served jar): only named as the
 * parameter type of zzb.a(boolean, zzc), which ignores it.
 */
public interface zzc {
}
