package org.lorvalia.android.common.rx

import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Starts the request after a short pause, so a row's loading state shows before its result.
 */
fun <T> Single<T>.delaySubscription(): Single<T> = delaySubscription(300, TimeUnit.MILLISECONDS)
