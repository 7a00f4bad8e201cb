/*
 * Passes only the list's first exception to the handler, so the list must be non-empty.
 */
package nl.zalnefen.hulpapp.extensions

infix fun List<Exception>.handle(function: (Exception) -> Boolean): Boolean {
    return function.invoke(this.first())
}
