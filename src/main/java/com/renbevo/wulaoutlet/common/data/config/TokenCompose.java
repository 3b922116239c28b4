package com.renbevo.wulaoutlet.common.data.config;

import com.renbevo.wula.basic.net.exception.TokenException;
import com.renbevo.wulaoutlet.common.app.AppMmkvManager;
import com.renbevo.wulaoutlet.common.data.repository.DataRepository;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Session handling for request chains.
 */
public class TokenCompose {

    /**
     * For retryWhen after RxjavaCompose.exceptionTransformer(): a TokenException (status 403)
     * renews the session once through zx/LoginUserByZtoBg with the stored user's mobile
     * (getSessionId stores the new session id) and then subscribes to the request again. Any other
     * error, a second TokenException, or a renewal that fails ends the chain with that error.
     */
    public static class HandleRefreshToken implements Function<Observable<Throwable>, ObservableSource<?>> {

        @Override
        public ObservableSource<?> apply(Observable<Throwable> errors) {
            // Created per subscription of retryWhen, so each request chain gets its own single
            // renewal.
            AtomicBoolean renewed = new AtomicBoolean(false);
            return errors.flatMap(throwable -> {
                // getAndSet checks and marks in one step, so only the first TokenException renews.
                if (!(throwable instanceof TokenException) || renewed.getAndSet(true)) {
                    return Observable.<Object>error(throwable);
                }
                return DataRepository.getInstance()
                        .getSessionId(AppMmkvManager.getInstance().getUserMobile())
                        .<Object>flatMap(result -> result.isApiSuccess()
                                ? Observable.just(result)
                                : Observable.error(throwable));
            });
        }
    }
}
