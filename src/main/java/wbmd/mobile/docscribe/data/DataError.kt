/*
 * Defines the failures the data layer can report, split into network-side and local transcription
 * cases under the sealed Error root. Most cases are singletons. BadRequest, NonMedicalTranscript
 * and InternalServerError keep an optional ErrorResponse from the server. GenerationError keeps a
 * flag telling whether the failure came from lost connectivity.
 */
package wbmd.mobile.docscribe.data

sealed interface DataError : Error {
    sealed class Network : DataError {
        data object PasskeyError : Network()

        data object NoInternet : Network()

        /**
         * errorResponse may be null; isSummaryExist and isTranscriptExist read its message to tell
         * specific bad requests apart.
         */
        data class BadRequest(val errorResponse: ErrorResponse?) : Network()

        data object Forbidden : Network()
        data class NonMedicalTranscript(val errorResponse: ErrorResponse?) : Network()

        data class InternalServerError(val errorResponse: ErrorResponse?) : Network()

        data object TooManyRequests : Network()

        data object RequestTimeout : Network()

        data object ServerError : Network()

        /**
         * isNoNetwork defaults to false; toIcon shows NO_WIFI only when it is true and WARNING
         * otherwise.
         */
        data class GenerationError(val isNoNetwork: Boolean = false) : Network()

        data object Delete : Network()

        data object Unauthorized : Network()

        data object Serialization : Network()

        data object Unknown : Network()

        data object ExistingResource : Network()

        data object Inactivity : Network()

        data object NotFound : Network()
    }

    sealed class Local : DataError {
        data object TranscriptTooShort : Local()

        data object TranscriptionFail : Local()
    }
}
