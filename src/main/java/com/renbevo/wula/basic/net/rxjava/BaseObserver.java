package com.renbevo.wula.basic.net.rxjava;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands each value to onSuccess and the error to onFail as it comes; errors are not mapped here,
 * so onFail sees what the chain delivers (after RxjavaCompose.exceptionTransformer: a
 * ResultException, TokenException, NetException or NetEmptyException).
 */
public abstract class BaseObserver<T> implements Observer<T> {

	/**
	 * The Disposable is not kept here; cancelling is left to the caller.
	 */
	@Override
	public void onSubscribe(Disposable d) {
	}

	@Override
	public void onNext(T t) {
		onSuccess(t);
	}

	@Override
	public void onError(Throwable e) {
		onFail(e);
	}

	/**
	 * Completion is ignored: a stream that ends without a value calls neither onSuccess nor
	 * onFail.
	 */
	@Override
	public void onComplete() {
	}

	public abstract void onSuccess(T data);

	public abstract void onFail(Throwable e);
}
