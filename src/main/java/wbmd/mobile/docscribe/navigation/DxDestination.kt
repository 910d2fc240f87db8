/*
 * Declares the app's navigation targets as variants of one sealed interface, with each route's
 * arguments held as serializable constructor fields; a `when` over DxDestination can therefore
 * list every case without an else branch.
 */
package wbmd.mobile.docscribe.navigation

import kotlinx.serialization.Serializable
import wbmd.mobile.composetoolkit.navigation.Destination
import wbmd.mobile.docscribe.model.DiagnosisResult

sealed interface DxDestination : Destination {
    @Serializable
    data object OnBoardingGraph : DxDestination

    @Serializable
    data object OnBoardingScreen : DxDestination

    @Serializable
    data object HomeGraph : DxDestination

    /**
     * Every field has a default, so HomeScreen() can be created with no arguments.
     */
    @Serializable
    data class HomeScreen(
        val transcriptId: String = "",
        val itComesFromScribe: Boolean = false,
        val patientName: String = ""
    ) : DxDestination

    /**
     * diagnosisId defaults to null rather than a sentinel number.
     */
    @Serializable
    data class PossibleConditions(
        val patientInformation: String = "",
        val diagnosisId: Int? = null
    ) : DxDestination

    @Serializable
    data object History : DxDestination

    @Serializable
    data class Evidence(
        val diagnosticResult: DiagnosisResult
    ) : DxDestination

    @Serializable
    data class PasskeyAuthenticateScreen(
        val fromInactivity: Boolean = false
    ) : DxDestination

    @Serializable
    data class PasskeyRegisterScreen(
        val itComesFromScribe: Boolean = false
    ) : DxDestination
}
