// Stand-in for the analytics SDK's core utilities (absent): logging to logcat, the application's
// identity, a read/write-locked value holder, the network state, build type, endpoint builder and
// the live-activity tracker.
package com.solraren.core.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo as PlatformApplicationInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

object CsqLogger {
    private const val TAG = "CSQ"
    fun v(message: String) = Log.v(TAG, message)
    fun d(message: String) = Log.d(TAG, message)
    fun i(message: String) = Log.i(TAG, message)
    fun w(message: String) = Log.w(TAG, message)
    fun e(message: String, throwable: Throwable? = null) = Log.e(TAG, message, throwable)
}

data class ApplicationInfo(val applicationId: String, val versionName: String?, val isDebuggable: Boolean)

class ApplicationInfoBuilder(context: Context) {
    val applicationInfo: ApplicationInfo = ApplicationInfo(
        applicationId = context.packageName,
        versionName = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull(),
        isDebuggable = context.applicationInfo.flags and PlatformApplicationInfo.FLAG_DEBUGGABLE != 0,
    )

    class Provider(context: Context) {
        val infoBuilder: ApplicationInfoBuilder by lazy { ApplicationInfoBuilder(context) }
    }
}

/** A value read and changed under one read/write lock. */
class Lockable<T>(private var value: T) {
    private val lock = ReentrantReadWriteLock()

    fun <R> read(block: (T) -> R): R = lock.read { block(value) }

    fun update(block: (T) -> T) = lock.write { value = block(value) }

    /** Stores the first of the block's pair and returns the second. */
    fun <R> updateAndGet(block: (T) -> Pair<T, R>): R = lock.write {
        val (next, result) = block(value)
        value = next
        result
    }
}

class NetworkStatus(context: Context) {
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)

    val isConnected: Boolean get() = connectivity?.activeNetwork != null
}

class BuildConfigWrapper {
    val buildType: String = "release"
}

/** The configuration endpoints (v2 by package name, v3 by data source id) on the collector's host. */
object UriBuilder {
    private const val CONFIG_HOST = "https://collector.example"

    fun buildV2(packageName: String): String = "$CONFIG_HOST/v2/configuration/$packageName"

    fun buildV3(dataSourceId: Long): String = "$CONFIG_HOST/v3/configuration/$dataSourceId"
}

data class SDKLibraryInfo(val sdkName: String, val version: String, val sdkPlatform: String)

/** Keeps the activity in the foreground, for the SDK's overlays. */
class LiveActivityProvider private constructor(application: Application) : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null

    val liveActivity: Activity? get() = current?.get()

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    companion object {
        @Volatile
        private var instance: LiveActivityProvider? = null

        fun getInstance(context: Context): LiveActivityProvider = instance ?: synchronized(this) {
            instance ?: LiveActivityProvider(context.applicationContext as Application).also { instance = it }
        }
    }
}
