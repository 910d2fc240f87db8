package wbmd.mobile.docscribe.ui.passkey

/** Estado de la UI para el registro de Passkey */
data class PasskeyRegisterState(
    val status: PasskeyStatus
)
