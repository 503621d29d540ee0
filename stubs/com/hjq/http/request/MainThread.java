// Part of the EasyHttp stand-in (com.hjq.http, not served): runs a callback on the main thread unless its
// lifecycle owner has been destroyed by then.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

final class MainThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    static boolean alive(LifecycleOwner owner) {
        return owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    static void post(LifecycleOwner owner, Runnable runnable) {
        HANDLER.post(() -> {
            if (alive(owner)) {
                runnable.run();
            }
        });
    }
}
