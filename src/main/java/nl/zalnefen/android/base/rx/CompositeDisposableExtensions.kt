/*
 * Lets a CompositeDisposable collect disposables with the += operator.
 */
package nl.zalnefen.android.base.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
