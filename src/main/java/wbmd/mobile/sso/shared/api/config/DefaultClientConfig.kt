package wbmd.mobile.sso.shared.api.config

/**
 * Default client configurations for different environments.
 * Contains pre-configured client IDs and secrets for each environment.
 */
object DefaultClientConfig {

    /**
     * Environment enum for client configuration selection.
     */
    enum class Environment {
        DEV,
        QA,
        STAGING,
        PROD
    }

    /**
     * Get default client credentials for a given environment.
     *
     * @param env The environment to get credentials for
     * @return Pair of (clientId, clientSecret)
     */
    fun getDefaults(env: Environment): Pair<String, String> {
        // The first value of the Pair is the client ID and the second is the secret. The when has
        // no else branch, so a new Environment value won't compile until it gets a branch here.
        return when (env) {
            Environment.DEV -> Pair(
                "YOUR_DEV_CLIENT_ID",
                "YOUR_DEV_CLIENT_SECRET"
            )
            Environment.QA -> Pair(
                "YOUR_QA_CLIENT_ID",
                "YOUR_QA_CLIENT_SECRET"
            )
            Environment.STAGING -> Pair(
                "YOUR_PROD_CLIENT_ID",
                "YOUR_PROD_CLIENT_SECRET"
            )
            Environment.PROD -> Pair(
                "YOUR_PROD_CLIENT_ID",
                "YOUR_PROD_CLIENT_SECRET"
            )
        }
    }
}
