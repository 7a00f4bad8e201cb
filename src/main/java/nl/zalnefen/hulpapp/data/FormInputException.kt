package nl.zalnefen.hulpapp.data

/**
 * An exception that indicates that the user entered invalid input on a form
 *
 * @param formErrors a collection of exceptions that represent each invalid field
 */
class FormInputException(
    val formErrors: List<InputException>
) : Exception()
