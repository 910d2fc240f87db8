/*
 * Writes protobuf MaskingRules in the JsonConfig.MaskingRules format by converting the whole rule
 * tree with toJsonConfig and handing it to that type's generated serializer, whose descriptor this
 * object exposes as its own. Reading is never supported, and deserialize always throws.
 */
package com.solraren.android.api.bridge.xpf.model

import com.solraren.core.config.model.JsonConfig
import com.solraren.proto.state.v1.RemoteConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object MaskingRulesSerializer : KSerializer<RemoteConfig.MaskingRules> {
    private val delegate = JsonConfig.MaskingRules.serializer()

    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun deserialize(decoder: Decoder): RemoteConfig.MaskingRules {
        throw UnsupportedOperationException(
            "BridgeConfig is a write-only serialization contract",
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: RemoteConfig.MaskingRules,
    ) {
        encoder.encodeSerializableValue(delegate, value.toJsonConfig())
    }
}
