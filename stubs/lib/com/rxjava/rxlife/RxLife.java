// Stand-in for RxLife (com.rxjava.rxlife), which Maven Central does not serve.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Binds an Observable to a lifecycle or a Scope: {@code observable.as(RxLife.as(owner)).subscribe(...)}.
 * With a LifecycleOwner the subscription is disposed on ON_DESTROY; with a Scope it is handed to
 * {@link Scope#onScopeStart}. asOnMain (with a Scope) also observes on the main thread.
 */
public final class RxLife {

    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> as(LifecycleOwner owner) {
        return converter(owner, null, false);
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> as(Scope scope) {
        return converter(null, scope, false);
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(Scope scope) {
        return converter(null, scope, true);
    }

    private static <T> ObservableConverter<T, ObservableLife<T>> converter(final LifecycleOwner owner,
                                                                          final Scope scope, final boolean onMain) {
        return new ObservableConverter<T, ObservableLife<T>>() {
            @Override
            public ObservableLife<T> apply(Observable<T> upstream) {
                return new ObservableLife<>(onMain ? upstream.observeOn(AndroidSchedulers.mainThread()) : upstream,
                        owner, scope);
            }
        };
    }
}
