/*
 * Converts protobuf RemoteConfig feature flags and masking rules into the matching JsonConfig
 * models, field by field. Nested masking messages go through private helpers, and repeated fields
 * are mapped element by element in order. The two internal entry points are what this package's
 * serializers call before encoding.
 */
package com.solraren.android.api.bridge.xpf.model

import com.solraren.core.config.model.JsonConfig
import com.solraren.proto.state.v1.RemoteConfig

internal fun RemoteConfig.FeatureFlag.toJsonConfig() = JsonConfig.FeatureFlag(
    name = name,
    minVersion = minVersion,
    enabled = enabled,
)

/**
 * label and fastLookupRegex pass through only when hasLabel() or hasFastLookupRegex() is true, so
 * an unset field becomes null instead of the proto default, while regex is always copied.
 */
private fun RemoteConfig.MaskingRulesTextMaskedPatterns.toJsonConfig() = JsonConfig.MaskingRulesTextMaskedPatterns(
    label = label.takeIf { hasLabel() },
    regex = regex,
    fastLookupRegex = fastLookupRegex.takeIf { hasFastLookupRegex() },
)

private fun RemoteConfig.MaskingRulesTextMaskingMaskOnly.toJsonConfig() = JsonConfig.MaskingRulesTextMaskingMaskOnly(
    maskInputFields = maskInputFields,
    maskedPatterns = maskedPatternsList.map { it.toJsonConfig() },
)

private fun RemoteConfig.MaskingRulesImageMasking.toJsonConfig() = JsonConfig.MaskingRulesImageMasking(
    appList = appList,
    maskAllImages = maskAllImages,
)

private fun RemoteConfig.MaskingRulesTextMasking.toJsonConfig() = JsonConfig.MaskingRulesTextMasking(
    enabled = isEnabled,
    appList = appList,
    maskAllText = maskAllText,
    maskOnly = maskOnly.toJsonConfig(),
)

private fun RemoteConfig.MaskingRulesFullMasking.toJsonConfig() = JsonConfig.MaskingRulesFullMasking(
    appList = appList,
    sdkList = sdkList,
    flutterPluginList = flutterPluginList,
)

internal fun RemoteConfig.MaskingRules.toJsonConfig() = JsonConfig.MaskingRules(
    fullMasking = fullMasking.toJsonConfig(),
    textMaskingList = textMaskingList.map { it.toJsonConfig() },
    imageMaskingList = imageMaskingList.map { it.toJsonConfig() },
)
