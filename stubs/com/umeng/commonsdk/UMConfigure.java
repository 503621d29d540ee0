// Stands in for Umeng's UMConfigure (com.umeng.commonsdk, in the served Umeng common AAR, whose class fails bytecode
// verification on a JVM). Plain stand-in: the OAID comes from the phone maker's MSA service, which a JVM host does not
// have, so the listener hears that there is none.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
