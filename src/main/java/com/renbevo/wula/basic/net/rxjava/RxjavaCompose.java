package com.renbevo.wula.basic.net.rxjava;

import com.renbevo.wula.basic.net.BaseDataProvider;
import com.renbevo.wula.basic.net.exception.ExceptionFactory;
import com.renbevo.wula.basic.net.exception.ResultException;
import com.renbevo.wula.basic.net.exception.TokenException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers shared by the request chains.
 */
public class RxjavaCompose {

	/**
	 * Passes a reply on only when its status is 200; 403 becomes a TokenException and any other
	 * status a ResultException with that status and the reply's msg. Every error, these included,
	 * then goes through ExceptionFactory.
	 */
	public static <T extends BaseDataProvider> ObservableTransformer<T, T> exceptionTransformer() {
		return new ObservableTransformer<T, T>() {
			@Override
			public ObservableSource<T> apply(Observable<T> upstream) {
				return upstream
						.flatMap(new Function<T, ObservableSource<T>>() {
							@Override
							public ObservableSource<T> apply(T result) {
								if (result.isApiSuccess()) {
									return Observable.just(result);
								} else if (result.isTokenTimeout()) {
									return Observable.error(new TokenException());
								}
								// Anything that is neither success nor token timeout ends here,
								// carrying the reply's own status and msg.
								return Observable.error(new ResultException(result.getStatus(), result.getMsg()));
							}
						})
						.onErrorResumeNext(new Function<Throwable, ObservableSource<T>>() {
							@Override
							public ObservableSource<T> apply(Throwable throwable) {
								// Placed after flatMap, so the TokenException and ResultException
								// raised above pass through ExceptionFactory as transport errors
								// do.
								return Observable.error(ExceptionFactory.handleException(throwable));
							}
						});
			}
		};
	}

	/**
	 * Subscribes on the io scheduler and delivers on the main thread.
	 */
	public static <T> ObservableTransformer<T, T> toMain() {
		return new ObservableTransformer<T, T>() {
			@Override
			public ObservableSource<T> apply(Observable<T> upstream) {
				// Only operators after observeOn run on the main thread, so compose this after any
				// work that must stay off it; subscribeOn moves the whole upstream to io.
				return upstream.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread());
			}
		};
	}
}
