package nl.zalnefen.android.base.data.answer

/**
 * Class representing a block.
 *
 * @param E The error type
 */
class AnswerUnitBlock<E> {

    /**
     * Creates a new instance of a success [Answer] class.
     *
     * @return [Answer.Unit.Finished] instance
     */
    fun success() = Answer.Unit.Finished<E>()

    /**
     * Creates a new instance of an error [Answer] class.
     *
     * @param error The error value representing the error of the result
     * @return [Answer.Unit.Error] instance
     */
    fun error(error: E) = Answer.Unit.Error<E>(error)
}
