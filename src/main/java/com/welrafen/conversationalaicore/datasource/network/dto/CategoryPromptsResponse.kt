/*
 * Describes the JSON body of a specialty's prompt categories for kotlinx.serialization: the
 * response nests categories, each carrying light and dark icon files and a list of prompts.
 */
package com.welrafen.conversationalaicore.datasource.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a missing key decodes as null instead of failing; lists also
 * accept null elements, which callers must filter.
 */
@Serializable
data class CategoryPromptsResponse(
    @SerialName("categories")
    val categories: List<Category?>? = null,
    @SerialName("specialtyId")
    val specialtyId: Int? = null,
    @SerialName("specialtyName")
    val specialtyName: String? = null
) {
    @Serializable
    data class Category(
        @SerialName("icons")
        val icons: Icons? = null,
        @SerialName("id")
        val id: String? = null,
        @SerialName("name")
        val name: String? = null,
        @SerialName("prompts")
        val prompts: List<Prompt?>? = null
    ) {
        /**
         * Dark and Light share identical pdf and svg fields but stay separate types, one per
         * theme.
         */
        @Serializable
        data class Icons(
            @SerialName("dark")
            val dark: Dark? = null,
            @SerialName("light")
            val light: Light? = null
        ) {
            @Serializable
            data class Dark(
                @SerialName("pdf")
                val pdf: String? = null,
                @SerialName("svg")
                val svg: String? = null
            )

            @Serializable
            data class Light(
                @SerialName("pdf")
                val pdf: String? = null,
                @SerialName("svg")
                val svg: String? = null
            )
        }

        /**
         * Both fields are optional, so a prompt may arrive without an id.
         */
        @Serializable
        data class Prompt(
            @SerialName("prompt")
            val prompt: String? = null,
            @SerialName("promptId")
            val promptId: String? = null
        )
    }
}
