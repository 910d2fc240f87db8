package com.welrafen.registration.delegates

/**
 * Extends the deep-link contract unchanged, adding no members of its own.
 */
interface RegistrationSupportDelegate : DeepLinkHandlerDelegate
