/*
 * Holds a reassignable coroutine dispatcher that starts as IO.
 */
package nl.zalnefen.hulpapp.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherHelper {
    var dispatcher: CoroutineDispatcher = Dispatchers.IO
}
