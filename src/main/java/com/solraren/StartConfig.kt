package com.solraren

import com.solraren.api.model.AnalyticsOptions

/**
 * Configuration for SDK initialization.
 */
sealed class StartConfig {
    /**
     * Every subclass overrides this with a fresh AnalyticsOptions default, so a config built
     * without options still carries a non-null value.
     */
    internal abstract val options: AnalyticsOptions

    /**
     * DXA configuration.
     */
    public data class DXAConfig(override val options: AnalyticsOptions = AnalyticsOptions()) : StartConfig()

    /**
     * Configuration with an environment ID.
     *
     * @property id The environment ID.
     */
    public data class PAConfig(val id: String, override val options: AnalyticsOptions = AnalyticsOptions()) : StartConfig()

    /**
     * Configuration with a data source ID.
     *
     * @property id The data source ID.
     */
    public data class CSQConfig(val id: String, override val options: AnalyticsOptions = AnalyticsOptions()) : StartConfig()

    public companion object {

        /**
         * Get a [DXAConfig] configuration. This is a shortcut to make the SDK start code more readable.
         */
        @JvmOverloads
        public fun dxa(options: AnalyticsOptions = AnalyticsOptions()): StartConfig = DXAConfig(options = options)

        /**
         * Get a [PAConfig] configuration, with its ID set.
         * This is a shortcut to make the SDK start code more
         * readable.
         *
         * @param id The ID to fill in the configuration.
         */
        public fun withEnvironmentId(
            id: String,
            options: AnalyticsOptions = AnalyticsOptions()
        ): StartConfig = PAConfig(
            id = id,
            options = options
        )

        /**
         * Get a [CSQConfig] configuration, with its ID set.
         * This is a shortcut to make the SDK start code more
         * readable.
         *
         * @param id The ID to fill in the configuration.
         */
        public fun withDataSourceId(
            id: String,
            options: AnalyticsOptions = AnalyticsOptions()
        ): StartConfig = CSQConfig(
            id = id,
            options = options
        )
    }
}
