package nl.zalnefen.android.base.data.answer

/**
 * Creates a new [Answer] with the use of the block.
 *
 * @param block The block of code
 * @return [Answer] result
 */
fun <T, E> answers(block: AnswerBlock<T, E>.() -> Answer<T, E>): Answer<T, E> {
    // A new block is made on every call and holds no state, so the result is exactly what the
    // lambda returns.
    return AnswerBlock<T, E>().run { block.invoke(this) }
}

/**
 * Creates a new [Answer.Optional] with the use of the block.
 *
 * @param block The block of code
 * @return [Answer.Optional] result
 */
fun <T, E> answersOptionally(
    block: AnswerOptionalBlock<T, E>.() -> Answer.Optional<T, E>
): Answer.Optional<T, E> {
    return AnswerOptionalBlock<T, E>().run { block.invoke(this) }
}

/**
 * Creates a new [Answer.Unit] with the use of the block.
 *
 * @param block The block of code
 * @return [Answer.Unit] result
 */
fun <E> answersUnit(block: AnswerUnitBlock<E>.() -> Answer.Unit<E>): Answer.Unit<E> {
    return AnswerUnitBlock<E>().run { block.invoke(this) }
}
