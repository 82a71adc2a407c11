package app.network

/**
 * Success holds an untyped value; isChinaIp puts a Boolean there.
 */
sealed class Result {
    data class Success(val value: Any?) : Result()
    data class Failure(val exception: Throwable) : Result()

    companion object
}
