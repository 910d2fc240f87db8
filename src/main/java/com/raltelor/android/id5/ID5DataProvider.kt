package com.raltelor.android.id5

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebSettings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.provider.SharedPreferenceProvider
import java.security.MessageDigest

/**
 * Service responsible for building ID5 requests with real user data
 */
class ID5DataProvider(private val context: Context) {
    fun buildRequest(): ID5Request {
        // getAdvertisingInfo always returns a pair, so doNotTrack is never null; only maid may be.
        val (doNotTrack, maid) = getAdvertisingInfo()
        // If the profile lookup throws, both fields go out as null; with no email, hashedEmail is
        // "".
        val (hashedEmail, globalUserId) = getUserInfo() ?: Pair(null, null)

        return ID5Request.builder()
            .appBundle(context.packageName)
            .appVersion(getAppVersion())
            .appUserAgent(buildUserAgent())
            .doNotTrack(doNotTrack)
            .maid(maid)
            .hashedEmail(hashedEmail)
            .globalUserId(globalUserId)
            .build()
    }
    
    /**
     * Get the app version from the package manager.
     */
    private fun getAppVersion(): String {
        // A missing versionName or unknown package gives "", so the user agent then carries an
        // empty version.
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            println("Error getting app version: ${e.message}")
            ""
        }
    }
    
    /**
     * Builds a user agent string for API requests using the default WebView user agent
     * with "Raltelor Android/{version}" prefix.
     * 
     * Falls back to manual construction if WebView is not available.
     */
    private fun buildUserAgent(): String {
        // Any exception from the WebView user agent lookup switches to the manually built format.
        return try {
            // Get the default WebView user agent (includes Mozilla, Android version, device info, and WebKit)
            val defaultUserAgent = WebSettings.getDefaultUserAgent(context)
            
            // Prepend "Raltelor Android/{version}"
            val appVersion = getAppVersion()
            "Raltelor Android/$appVersion $defaultUserAgent"
        } catch (e: Exception) {
            // Fallback to manual construction if WebView is not available
            return buildFallbackUserAgent()
        }
    }
    
    /**
     * Fallback method to build user agent manually if WebView is not available
     */
    private fun buildFallbackUserAgent(): String {
        // If loadLabel throws, the same layout is rebuilt with a fixed "Raltelor" name.
        return try {
            val applicationName = context.applicationInfo.loadLabel(context.packageManager).toString()
            val appVersion = getAppVersion()
            val androidVersion = "Android ${Build.VERSION.RELEASE}"
            val deviceModel = Build.MODEL
            val buildNumber = Build.ID
            "$applicationName/$appVersion (Linux; $androidVersion; $deviceModel; $buildNumber)"
        } catch (e: Exception) {
            // Final fallback if everything fails
            "Raltelor/${getAppVersion()} (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}; ${Build.ID})"
        }
    }
    
    /**
     * Get advertising info from Google's AdvertisingIdClient and the stored advertising ID
     * Returns Pair(doNotTrack, maid) where doNotTrack is "0" or "1" and maid is the advertising ID
     */
    private fun getAdvertisingInfo(): Pair<String, String?> {
        // getAdvertisingIdInfo blocks and throws when called on the main thread; any failure here
        // sends "1" with the default maid.
        return try {
            // Get advertising info from Google Play Services AdvertisingIdClient
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)

            val doNotTrack = if (adInfo.isLimitAdTrackingEnabled) "1" else "0"

            // Get MAID from SharedPreferences
            // Returns null if not available
            val maid = try {
                // A failure here nulls only the maid; doNotTrack from the ad info is kept.
                SharedPreferenceProvider.get().get(
                    "omniture_advertising_id",
                    "00000000-0000-0000-0000-000000000000"
                )
            } catch (e: Exception) {
                null
            }
            
            Pair(doNotTrack, maid)
        } catch (e: Exception) {
            // Fallback to defaults if service call fails
            Pair("1", "00000000-0000-0000-0000-000000000000")
        }
    }
    
    /**
     * Get user email and Signal ID from Raltelor's UserProfileProvider
     * Returns Pair(hashedEmail, globalUserId) or null if not available
     */
    private fun getUserInfo(): Pair<String, String>? {
        return try {
            val userProfile = UserProfileProvider.getUserProfile(context)

            val email = userProfile?.email
            // signalId is "" when the profile or its registeredId is missing.
            val signalId = userProfile?.registeredId ?: ""

            // A missing or empty email is sent as "" and is not hashed.
            if (!email.isNullOrEmpty()) {
                // Normalize and hash the email using consistent SHA-256
                val normalizedEmail = normalizeEmail(email)
                val hashedEmail = sha256Hash(normalizedEmail)
                Pair(hashedEmail, signalId)
            } else {
                Pair("", signalId)
            }
        } catch (e: Exception) {
            // Return null if we can't get user info
            null
        }
    }
    
    /**
     * Normalize email for consistent hashing:
     * - Trim whitespace
     * - Convert to lowercase
     * - Remove "+<tag>" local-part extensions on the first occurrence of '+' before '@', then strip '.' only from the local part
     * Example: "John.Doe+test2@example.com" -> "johndoe@example.com"
     * Example: "john+test@gmail.com" -> "john@gmail.com"
     */
    private fun normalizeEmail(email: String): String {
        val normalized = email.trim().lowercase()
        
        // Split email into local and domain parts at the first '@'
        val atIndex = normalized.indexOf('@')
        // Without an '@', no plus or dot stripping happens.
        if (atIndex == -1) return normalized // Not a valid email, return as-is
        
        val localPart = normalized.take(atIndex)
        val domainPart = normalized.substring(atIndex)
        
        // Remove plus extensions and dots in local part
        val normalizedLocal = localPart
            .substringBefore('+')
            .replace(".", "")
        
        return normalizedLocal + domainPart
    }
    
    /**
     * SHA-256 hash the email for privacy
     */
    private fun sha256Hash(input: String): String {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        // UTF-8 is fixed so the hash does not depend on the device's default charset.
        val inputBytes = input.toByteArray(Charsets.UTF_8)
        val hashBytes = messageDigest.digest(inputBytes)
        // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64 characters.
        return hashBytes.joinToString("") { "%02x".format(it) }
    }
}
