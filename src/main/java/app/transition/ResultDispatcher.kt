/*
 * Builds the ImageResult for a finished image request and reports it through a ResultCallback as a
 * success or an error. ResultDispatcherFactory picks the transition for each request. Errors and
 * memory-cache hits get the default transition. Other successes get a ResultDispatcher carrying
 * the factory's duration and cross-fade flag, whose run then assembles the result and dispatches
 * it.
 */
package app.transition

import app.source.DataSource
import app.image.ImageResult
import app.request.ErrorRequest
import app.request.Request2
import app.request.SuccessRequest

class ResultDispatcher(
    private val callback: ResultCallback,
    private val request: Request2,
    val durationMillis: Int,
    val crossFade: Boolean
) : Transition {

    init {
        // This is checked here as well as in the factory, so direct construction with 0 also
        // fails.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun run() {
        // appliedTransformations is false only for a sampled SuccessRequest; an ErrorRequest or an
        // unsampled success yields true.
        val imageResult = ImageResult(
            drawable = callback.currentDrawable(),
            metadata = request.image(),
            memoryCacheKey = request.definition().memoryCacheKey(),
            fadeIn = durationMillis,
            appliedTransformations = request !is SuccessRequest || !request.isSampled(),
            isCrossFade = crossFade
        )

        // Request types other than these two produce no callback.
        when (request) {
            is SuccessRequest -> callback.onSuccess(imageResult)
            is ErrorRequest -> callback.onError(imageResult)
        }
    }

    class ResultDispatcherFactory(
        private val durationMillis: Int = 100,
        private val crossFade: Boolean = false
    ) : Transition.TransitionFactory {
        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(callback: ResultCallback, request: Request2): Transition {
            // Fast path: return early for errors and memory cache hits.
            if (request !is SuccessRequest ||
                request.dataSource() == DataSource.MEMORY_CACHE
            ) {
                return Transition.TransitionFactory.DefaultTransitionFactory.create(callback, request)
            }

            return ResultDispatcher(
                callback = callback,
                request = request,
                durationMillis = durationMillis,
                crossFade = crossFade
            )
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is ResultDispatcherFactory &&
                    durationMillis == other.durationMillis && crossFade == other.crossFade
        }

        override fun hashCode(): Int {
            // With the defaults 100 and false this gives 31 * 100 + 1237 = 4337, matching equals,
            // which compares the same two fields.
            var result = durationMillis
            result = 31 * result + crossFade.hashCode()
            return result
        }
    }
}
