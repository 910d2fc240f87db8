// Stand-in for the analytics SDK's feature flag (absent): a flag named by the configuration.
package com.solraren.core.config.model

import java.io.Serializable

data class ConfigFeatureFlag(val name: String) : Serializable
