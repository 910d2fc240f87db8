// Replacement for the decision guides' content metadata service: for each guide path (the catalogue's
// pathName, e.g. "odp") it keeps types, their subtypes, filters and articles, and answers
// GET {path}/v1/{guide}/types, type/{t}, type/{t}/subtype/{s}, type/{t}/subtype/{s}/articles in the
// JSON the provider parses. An error set with [failNext] answers with the service's error body.
//
// A run points the part at it as the part names it: the JVM maps the service's host name to
// [address] (-Djdk.net.hosts.file, see [hostsLine]) and trusts the server's certificate
// ([trustThisServer]); the server listens on port 443 of that loopback address.
package com.raltelor.stubs.decisionpoint

import com.google.gson.Gson
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.security.KeyStore
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class DecisionPointServer(
    val host: String = "services.example",
    val address: String = "127.0.0.11",
    private val basePath: String = "/contentmetadataservice/decisionpoint/v1/"
) : Closeable {

    private val root = HeldCertificate.Builder().certificateAuthority(0).commonName("decision guides test root").build()
    private val serverCertificate = HeldCertificate.Builder().signedBy(root).addSubjectAlternativeName(host).build()
    private val server = MockWebServer()
    private val gson = Gson()

    /** guide path -> type -> subtype -> articles */
    private val guides = LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, MutableList<Map<String, Any>>>>>()
    private val filters = HashMap<String, Map<String, List<String>>>()
    private var failures = ArrayDeque<Triple<String?, Int, String>>()

    /** Paths of the requests received, in order. */
    val requests: MutableList<String> = mutableListOf()

    /** The line of a hosts file that maps the service's host name to this server. */
    val hostsLine: String get() = "$address $host"

    fun start(port: Int = 443): DecisionPointServer = apply {
        val certificates = HandshakeCertificates.Builder().heldCertificate(serverCertificate, root.certificate).build()
        server.useHttps(certificates.sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@DecisionPointServer) {
                requests += request.path.orEmpty()
                runCatching { route(request) }.getOrElse { MockResponse().setResponseCode(500).setBody(it.toString()) }
            }
        }
        server.start(InetAddress.getByName(address), port)
    }

    /** Makes this JVM trust the server's certificate (a trust store holding its root). */
    fun trustThisServer(dir: File) {
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("decisionpoint-test-root", root.certificate)
        }
        val file = File(dir, "decisionpoint-test-truststore.p12")
        file.outputStream().use { store.store(it, PASSWORD.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    override fun close() {
        server.shutdown()
    }

    // ---- state set up by a test or a run

    @Synchronized
    fun putSubtypes(guide: String, type: String, subtypes: List<String>) {
        val types = guides.getOrPut(guide) { LinkedHashMap() }
        val byType = types.getOrPut(type) { LinkedHashMap() }
        subtypes.forEach { byType.getOrPut(it) { mutableListOf() } }
    }

    @Synchronized
    fun putArticle(guide: String, type: String, subtype: String, article: Map<String, Any>) {
        putSubtypes(guide, type, listOf(subtype))
        guides.getValue(guide).getValue(type).getValue(subtype) += article
    }

    @Synchronized
    fun putFilters(guide: String, type: String, subtype: String, buckets: Map<String, List<String>>) {
        filters["$guide|$type|$subtype"] = buckets
    }

    /**
     * The next request (with [path], the next one whose path ends with it) is answered with [code]
     * and the service's error body ({"status", "message"}).
     */
    @Synchronized
    fun failNext(code: Int, status: Int, message: String? = null, path: String? = null) {
        failures.addLast(Triple(path, code, gson.toJson(mapOf("status" to status, "message" to message))))
    }

    @Synchronized
    fun clear() {
        guides.clear()
        filters.clear()
        failures.clear()
        requests.clear()
    }

    // ---- routes

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return json(404, error(404, "no url"))
        val path = url.encodedPath
        failures.firstOrNull { it.first == null || path.endsWith(it.first!!) }
            ?.let { failure -> failures.remove(failure); return json(failure.second, failure.third) }
        if (request.method != "GET" || !path.startsWith(basePath)) return json(404, error(404, "unknown path $path"))
        val parts = path.removePrefix(basePath).split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }
        val guide = guides[parts.firstOrNull()] ?: return json(404, error(404, "unknown guide"))
        val rest = parts.drop(1)
        return when {
            rest == listOf("types") -> json(200, gson.toJson(mapOf("types" to guide.keys.toList())))
            rest.size == 2 && rest[0] == "type" -> guide[rest[1]]
                ?.let { json(200, gson.toJson(mapOf("subtypes" to it.keys.toList()))) }
                ?: json(404, error(404, "unknown type"))
            rest.size == 4 && rest[0] == "type" && rest[2] == "subtype" ->
                json(200, gson.toJson(filters["${parts[0]}|${rest[1]}|${rest[3]}"] ?: emptyMap<String, List<String>>()))
            rest.size == 5 && rest[4] == "articles" -> {
                val articles = guide[rest[1]]?.get(rest[3]) ?: return json(404, error(404, "unknown subtype"))
                val wanted = url.queryParameter("path")?.split(';', ',')?.filter { it.isNotEmpty() }.orEmpty()
                @Suppress("UNCHECKED_CAST")
                val chosen = if (wanted.isEmpty()) articles else articles.filter { a ->
                    (a["paths"] as? List<String>).orEmpty().any { it in wanted }
                }
                json(200, gson.toJson(mapOf("articles" to chosen)))
            }
            else -> json(404, error(404, "unknown path $path"))
        }
    }

    private fun error(status: Int, message: String) = gson.toJson(mapOf("status" to status, "message" to message))

    private fun json(code: Int, body: String) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    private companion object {
        const val PASSWORD = "changeit"
    }
}
