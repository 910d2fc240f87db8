/*
 * Turns the feed entity's list and Author fields into JSON text columns and back, using one shared
 * Gson instance that Room calls on each row read and write. Each from method serializes its value,
 * and Gson writes a null value as the text null rather than a SQL NULL. Each to method returns
 * null for a null column and otherwise parses the text.
 */
package com.raltelor.android.landingfeed.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raltelor.android.analytics.remoteconfig.feed.FeedConfigModel
import com.raltelor.android.landingfeed.model.Author
import com.raltelor.android.landingfeed.model.CmeCreditType
import com.raltelor.android.landingfeed.model.Eligibility
import com.raltelor.android.landingfeed.model.FeedDataAuthor

/**
 * Type Converters for Room Database
 * Converts complex types to JSON strings for storage
 */
class Converters {
    /**
     * One Gson serves every converter; a Gson instance can be reused across calls.
     */
    private val gson = Gson()

    // List<String> <-> String
    @TypeConverter
    fun fromStringList(value: List<String>?): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toStringList(value: String?): List<String>? {
        if (value == null) return null
        // An anonymous TypeToken subclass keeps List<String> as its generic supertype, so Gson
        // learns the element type that erasure would otherwise hide.
        val listType = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(value, listType)
    }

    // List<Eligibility> <-> String
    @TypeConverter
    fun fromEligibilityList(value: List<Eligibility>?): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toEligibilityList(value: String?): List<Eligibility>? {
        if (value == null) return null
        // Without this TypeToken, Gson would build each element as a generic map instead of an
        // Eligibility object.
        val listType = object : TypeToken<List<Eligibility>>() {}.type
        return gson.fromJson(value, listType)
    }

    // List<CmeCreditType> <-> String
    @TypeConverter
    fun fromCmeCreditTypeList(value: List<CmeCreditType>?): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toCmeCreditTypeList(value: String?): List<CmeCreditType>? {
        if (value == null) return null
        val listType = object : TypeToken<List<CmeCreditType>>() {}.type
        return gson.fromJson(value, listType)
    }

    // List<FeedConfigModel> <-> String
    @TypeConverter
    fun fromFeedConfigModelList(value: List<FeedConfigModel>?): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toFeedConfigModelList(value: String?): List<FeedConfigModel>? {
        if (value == null) return null
        val listType = object : TypeToken<List<FeedConfigModel>>() {}.type
        return gson.fromJson(value, listType)
    }

    // Author <-> String
    @TypeConverter
    fun fromAuthor(value: Author?): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toAuthor(value: String?): Author? {
        if (value == null) return null
        // Author::class.java has no generic parameter, so this single object needs no TypeToken.
        return gson.fromJson(value, Author::class.java)
    }

    // List<FeedDataAuthor> <-> String
    @TypeConverter
    fun fromFeedDataAuthorList(value: List<FeedDataAuthor>?): String {
        return gson.toJson(value)
    }

    @TypeConverter
    fun toFeedDataAuthorList(value: String?): List<FeedDataAuthor>? {
        if (value == null) return null
        val listType = object : TypeToken<List<FeedDataAuthor>>() {}.type
        return gson.fromJson(value, listType)
    }
}
