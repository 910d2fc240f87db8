/*
 * Encodes a protobuf FeatureFlag by converting it with toJsonConfig and delegating to the
 * generated JsonConfig.FeatureFlag serializer, so the output has the JsonConfig shape.
 */
package com.solraren.android.api.bridge.xpf.model

import com.solraren.core.config.model.JsonConfig
import com.solraren.proto.state.v1.RemoteConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object FeatureFlagSerializer : KSerializer<RemoteConfig.FeatureFlag> {
    private val delegate = JsonConfig.FeatureFlag.serializer()

    /**
     * Reusing the delegate's descriptor keeps the declared structure identical to what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = delegate.descriptor

    /**
     * Decoding is unsupported: every call throws.
     */
    override fun deserialize(decoder: Decoder): RemoteConfig.FeatureFlag {
        throw UnsupportedOperationException(
            "BridgeConfig is a write-only serialization contract",
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: RemoteConfig.FeatureFlag,
    ) {
        encoder.encodeSerializableValue(delegate, value.toJsonConfig())
    }
}
