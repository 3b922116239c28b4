// Stand-in for RxLife (com.rxjava.rxlife), which Maven Central does not serve.
package com.rxjava.rxlife;

import io.reactivex.disposables.Disposable;

/**
 * Something that owns subscriptions: it is handed each one when it starts and told when it ends.
 */
public interface Scope {

    void onScopeStart(Disposable d);

    void onScopeEnd();
}
