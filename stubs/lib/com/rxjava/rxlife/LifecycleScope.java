// Stand-in for RxLife (com.rxjava.rxlife), which Maven Central does not serve.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.Disposable;

/**
 * One subscription's scope on a LifecycleOwner: disposes it on ON_DESTROY. The lifecycle is only
 * touched on the main thread.
 */
final class LifecycleScope implements Scope, LifecycleEventObserver {

    private final Lifecycle lifecycle;
    private Disposable disposable;
    private volatile boolean ended;

    LifecycleScope(LifecycleOwner owner) {
        lifecycle = owner.getLifecycle();
    }

    @Override
    public void onScopeStart(Disposable d) {
        disposable = d;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (ended) {
                    return;
                }
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    disposable.dispose();
                } else {
                    lifecycle.addObserver(LifecycleScope.this);
                }
            }
        });
    }

    @Override
    public void onScopeEnd() {
        ended = true;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                lifecycle.removeObserver(LifecycleScope.this);
            }
        });
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // The event is fixed at ON_DESTROY here, while RxLife can also tie a scope to another
        // lifecycle event.
        if (event == Lifecycle.Event.ON_DESTROY) {
            disposable.dispose();
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
