// Stand-in for RxLife's Kotlin extension (com.rxjava.rxlife), which Maven Central does not serve.
package com.rxjava.rxlife

import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable

fun <T> Observable<T>.life(owner: LifecycleOwner): ObservableLife<T> = `as`(RxLife.`as`<T>(owner))

fun <T> Observable<T>.life(scope: Scope): ObservableLife<T> = `as`(RxLife.`as`<T>(scope))
