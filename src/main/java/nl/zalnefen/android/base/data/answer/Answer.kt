package nl.zalnefen.android.base.data.answer

/**
 * Base class for all types of Answer objects to derive from.
 *
 * @param T The model type
 * @param E The error type
 */
sealed class Answer<out T, out E> {

    /**
     * Class representing an [Answer] that indicates a success.
     */
    class Success<out T, out E>(val value: T) : Answer<T, E>()

    /**
     * Class representing an [Answer] that indicates a failure with
     * an expected and typed [E].
     */
    class Error<out T, out E>(val error: E) : Answer<T, E>()

    /**
     * Base class for all types of Optional Answer objects to derive from.
     *
     * @param T The model type
     * @param E The error type
     */
    sealed class Optional<out T, out E> {

        /**
         * Class representing an [Optional] Answer that indicates a success
         * without returning data. Where [Optional.Success] indicates a
         * success with data.
         */
        class Empty<out T, out E>() : Optional<T, E>()

        /**
         * Class representing an [Optional] Answer that indicates a success
         * with a value. Where [Optional.Empty] indicates a success without
         * data.
         */
        class Success<out T, out E>(val value: T) : Optional<T, E>()

        /**
         * Class representing an [Answer] that indicates a failure with
         * an expected and typed [E].
         */
        class Error<out T, out E>(val error: E) : Optional<T, E>()
    }

    /**
     * Base class for all types of Answer objects to derive from where
     * the model type is [kotlin.Unit] and a model parameter does not
     * make sense.
     *
     * @param E The error type
     */
    sealed class Unit<out E> {

        /**
         * Class representing an [Answer] that indicates a success.
         */
        class Finished<out E>() : Unit<E>()

        /**
         * Class representing an [Answer] that indicates a failure with
         * an expected and typed [E].
         */
        class Error<out E>(val error: E) : Unit<E>()
    }
}
