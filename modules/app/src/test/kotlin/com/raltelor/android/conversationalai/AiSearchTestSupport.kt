package com.raltelor.android.conversationalai

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.raltelor.android.auth.AppSsoServer
import com.raltelor.stubs.aisearch.AiSearchStubServer
import java.io.File
import java.security.KeyStore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The AI search replacement server (stubs/aisearch-server) and the SSO one, once per test JVM (each test
 * class runs in its own), started inside a test like the other app tests' servers: one made before
 * Robolectric sets up the test's security provider (Conscrypt first) fails every TLS handshake during the
 * test (the JDK's TLS classes then start up against that provider and fail), and the client sees the
 * connection reset. This JVM trusts both certificates. Both are reached under the production host names
 * that src/test/resources/hosts maps to them.
 */
object AiSearchTestServer {
    private val tls = File("../../stubs/aisearch-server/tls").absoluteFile

    val server: AiSearchStubServer by lazy {
        AppSsoServer.server
        val password = "changeit".toCharArray()
        val trust = KeyStore.getInstance("PKCS12").apply { File(tls, "trust.p12").inputStream().use { load(it, password) } }
        val sso = KeyStore.getInstance("PKCS12").apply { File("target/sso-stub.p12").inputStream().use { load(it, password) } }
        trust.setCertificateEntry("sso", sso.getCertificate("sso"))
        val both = File("target/aisearch-sso-trust.p12").absoluteFile
        both.outputStream().use { trust.store(it, password) }
        System.setProperty("javax.net.ssl.trustStore", both.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        AiSearchStubServer(tls.path).start().also { s -> Runtime.getRuntime().addShutdownHook(Thread { s.close() }) }
    }
}

/** Android starts the manifest's androidx.startup provider at process start; Robolectric does not. */
fun startManifestStartupProvider() {
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.raltelor.android.androidx-startup")
}

/** Robolectric's default network lacks the internet capability, and the chat waits for it. */
fun deviceOnline() {
    val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
}
