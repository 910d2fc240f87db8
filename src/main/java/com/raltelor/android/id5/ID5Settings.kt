package com.raltelor.android.id5

/**
 * Interface for ID5-specific settings storage
 */
interface ID5Settings {
    /**
     * Retrieves the stored ID5 signature
     * @return The signature string, or null if not set
     */
    fun getSignature(): String?

    /**
     * Stores a new ID5 signature
     * @param signature The signature string to store
     */
    fun saveSignature(signature: String?)

    /**
     * Clears the stored ID5 signature
     */
    fun clearSignature()
}
