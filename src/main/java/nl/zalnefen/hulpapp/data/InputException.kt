package nl.zalnefen.hulpapp.data

/**
 * An abstract class that indicates that a user tried to submit invalid input.
 */
abstract class InputException : Exception()
