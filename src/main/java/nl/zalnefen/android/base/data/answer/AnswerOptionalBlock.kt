package nl.zalnefen.android.base.data.answer

/**
 * Class representing a block.
 *
 * @param T The model type
 * @param E The error type
 */
class AnswerOptionalBlock<T, E> {

    /**
     * Creates a new instance of a success [Answer] class.
     *
     * @param value The model value representing the result
     * @return [Answer.Optional.Success] instance
     */
    fun success(value: T? = null): Answer.Optional<T, E> {
        // A null value, including the default when called without an argument, yields Empty
        // instead of Success, so Optional.Success never holds null.
        return if (value == null) {
            empty()
        } else {
            Answer.Optional.Success(value)
        }
    }

    /**
     * Creates a new instance of an error [Answer.Optional] class.
     *
     * @param error The error value representing the error of the result
     * @return [Answer.Optional.Error] instance
     */
    fun error(error: E) = Answer.Optional.Error<T, E>(error)

    /**
     * Creates a new instance of an [Answer.Optional] class.
     *
     * @return [Answer.Optional.Empty] instance
     */
    fun empty() = Answer.Optional.Empty<T, E>()
}
