package app.network

/**
 * Success holds the call's typed value; isChinaIp puts a Boolean there.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    data class Failure(val exception: Throwable) : Result<Nothing>()

    companion object {
        /**
         * Runs the block, and any Throwable it throws comes back as a Failure.
         */
        inline fun <T> of(block: () -> T): Result<T> = try {
            Success(block())
        } catch (e: Throwable) {
            Failure(e)
        }
    }
}
