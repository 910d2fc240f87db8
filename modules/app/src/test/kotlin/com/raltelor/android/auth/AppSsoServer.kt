package com.raltelor.android.auth

import stubs.sso.SsoStubServer
import java.io.File
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

/**
 * Starts the SSO stand-in (stubs/sso-server) once per test JVM on 127.0.0.4:443 over HTTPS. The
 * program keeps its default (production) SSO environment: the hosts file named by
 * -Djdk.net.hosts.file (modules/app/src/test/resources/hosts) maps that environment's host names to the stand-in, and the JVM trusts the
 * stand-in's self-signed certificate.
 */
object AppSsoServer {
    const val ADDRESS = "127.0.0.4"
    private val HOSTS = listOf("api.clinicportal.example", "login.clinicportal.example", "api.raltelor.com", "accounts.portal.example", "api.provider.example")
    private const val PASSWORD = "changeit"

    val server: SsoStubServer by lazy { start() }

    /**
     * Makes HttpURLConnection trust the stand-in (its TLS provider here, Conscrypt, is told to); returns the
     * socket factory it replaced.
     */
    fun trustForUrlConnections(): SSLSocketFactory {
        server
        val password = PASSWORD.toCharArray()
        val sso = KeyStore.getInstance("PKCS12").apply { File("target/sso-stub.p12").inputStream().use { load(it, password) } }
        val trusted = KeyStore.getInstance("PKCS12").apply { load(null, password); setCertificateEntry("sso", sso.getCertificate("sso")) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }
        return HttpsURLConnection.getDefaultSSLSocketFactory().also {
            HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }.socketFactory)
        }
    }

    private fun start(): SsoStubServer {
        val dir = File("target").apply { mkdirs() }
        val keystore = File(dir, "sso-stub.p12")
        if (!keystore.exists()) {
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(
                keytool, "-genkeypair", "-alias", "sso", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=clinicportal.example",
                "-ext", "SAN=" + HOSTS.joinToString(",") { "dns:$it" },
                "-keystore", keystore.path, "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-keypass", PASSWORD
            ).redirectErrorStream(true).start()
            check(process.waitFor() == 0) { process.inputStream.bufferedReader().readText() }
        }
        System.setProperty("javax.net.ssl.trustStore", keystore.absolutePath)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        return SsoStubServer().apply { start(ADDRESS, 443, keystore.path, PASSWORD.toCharArray()) }
    }
}
