package com.dalsafen.photovault.util;

/**
 * Results of the copy and delete tasks, passed to OnTaskCompleted. ENOSPC, ENONT (ENOENT) and
 * ENOMEM follow the error code found in the exception message; ANOTHER is any other failure.
 */
public enum Const {
    ENOSPC,
    ENONT,
    ANOTHER,
    ENOMEM,
    SUCCESS,
    NOCHECK,
    NOTIFY,
    SDNOTPROPER,
    PERMISSION
}
