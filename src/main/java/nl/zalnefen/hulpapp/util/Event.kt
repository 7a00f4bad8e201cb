package nl.zalnefen.hulpapp.util

/**
 * Wraps a value that LiveData delivers once: [contentIfNotHandled] hands it out on the first
 * read and null after that.
 */
class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
}
