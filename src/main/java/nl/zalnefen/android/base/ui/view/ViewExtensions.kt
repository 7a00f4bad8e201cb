/*
 * Turns clicks on a view or menu item into an observable that passes a click and drops any others
 * within the window that follows it.
 */
package nl.zalnefen.android.base.ui.view

import android.view.MenuItem
import android.view.View

import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.Observable

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * With the 600 ms default, clicks at 0, 300 and 700 ms emit at 0 and 700.
 */
fun View.debounceClicks(
    windowDuration: Long = ViewExtensionsConfig.CLICK_DEBOUNCE_TIME,
    unit: TimeUnit = MILLISECONDS
): Observable<Unit> = clicks()
    .throttleFirst(windowDuration, unit)

/**
 * The default window is read from the config at each call, so changing it affects only later
 * calls.
 */
fun MenuItem.debounceClicks(
    windowDuration: Long = ViewExtensionsConfig.CLICK_DEBOUNCE_TIME,
    unit: TimeUnit = MILLISECONDS
): Observable<Unit> = clicks()
    .throttleFirst(windowDuration, unit)
