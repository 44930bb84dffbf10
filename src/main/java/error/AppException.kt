/*
 * Abstract base exception whose constructors pass message and cause to Exception and drop the type
 * argument.
 */
package error

abstract class AppException : Exception {
    constructor(type: String, message: String?) : super(message?.toString())
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
