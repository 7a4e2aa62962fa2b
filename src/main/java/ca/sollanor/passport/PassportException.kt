package ca.sollanor.passport

/**
 * A failed passport read, with the reason shown to the user.
 */
class PassportException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause.message, cause)
    constructor(cause: Throwable, message: String) : super(message, cause)
}
