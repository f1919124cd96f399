package com.google.android.gms.internal.stats;

/**
 * Stand-in for play-services' internal stats type zzd (in no served jar): only named as the
 * parameter type of the zzb(boolean, zzd) constructor, which ignores it.
 */
public interface zzd {
}
