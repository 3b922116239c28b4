// Stand-in for RxLife (com.rxjava.rxlife), which Maven Central does not serve.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;

/**
 * The result of {@code observable.as(RxLife.as(...))}: subscribing ties the subscription to the
 * owner's lifecycle (a new LifecycleScope per subscription) or to the given Scope.
 */
public final class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;
    private final Scope scope;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner, Scope scope) {
        this.upstream = upstream;
        this.owner = owner;
        this.scope = scope;
    }

    public void subscribe(Observer<? super T> observer) {
        upstream.subscribe(new LifeObserver<T>(observer, scope != null ? scope : new LifecycleScope(owner)));
    }

    /**
     * Only this overload and subscribe(Observer) exist here, unlike RxLife's ObservableLife, which
     * also takes onError and onComplete consumers.
     */
    public Disposable subscribe(Consumer<? super T> onNext) {
        LambdaObserver<T> observer = new LambdaObserver<T>(onNext, Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION, Functions.emptyConsumer());
        subscribe(observer);
        return observer;
    }

    /**
     * Passes events on while not disposed; tells the scope when the subscription starts and when it
     * ends (completes, fails or is disposed).
     */
    static final class LifeObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

        private final Observer<? super T> downstream;
        private final Scope scope;

        LifeObserver(Observer<? super T> downstream, Scope scope) {
            this.downstream = downstream;
            this.scope = scope;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(this, d)) {
                scope.onScopeStart(this);
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (!isDisposed()) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (finish()) {
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (finish()) {
                downstream.onComplete();
            }
        }

        private boolean finish() {
            if (getAndSet(DisposableHelper.DISPOSED) == DisposableHelper.DISPOSED) {
                return false;
            }
            scope.onScopeEnd();
            return true;
        }

        @Override
        public void dispose() {
            if (DisposableHelper.dispose(this)) {
                scope.onScopeEnd();
            }
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }
    }
}
