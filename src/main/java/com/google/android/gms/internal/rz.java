package com.google.android.gms.internal;

/** One step over a shared state, as sq and sr implement it. */
interface rz {
    void a(byte[] in, byte[] out);
}
