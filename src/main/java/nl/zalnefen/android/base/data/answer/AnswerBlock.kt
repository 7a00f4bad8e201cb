package nl.zalnefen.android.base.data.answer

/**
 * Class representing a block.
 *
 * @param T The model type
 * @param E The error type
 */
class AnswerBlock<T, E> {

    /**
     * Creates a new instance of a success [Answer] class.
     *
     * @param value The model value representing the result
     * @return [Answer.Success] instance
     */
    fun success(value: T) = Answer.Success<T, E>(value)

    /**
     * Creates a new instance of an error [Answer] class.
     *
     * @param error The error value representing the error of the result
     * @return [Answer.Error] instance
     */
    fun error(error: E) = Answer.Error<T, E>(error)
}
