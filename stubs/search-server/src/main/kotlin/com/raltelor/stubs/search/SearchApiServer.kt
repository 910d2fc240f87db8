// Replacement for the search service the app's search screen queries: it keeps the documents of each
// collection it is given (profreference: drugs, conditions, calculators …; profnews; profeducation) and
// answers GET /search/2/api/{collection}?q=&page=&size= with the page of the documents whose titles hold
// every word of the query, in the JSON the app parses ({"data": {"total", "results", "spellcheck"}}).
// A query that finds nothing gets a spelling suggestion built from the collection's title words; a query
// given one ([putSpelling]) gets that one, found documents or not.
//
// A run points the app at it as the app names it: the JVM maps the service's host name to [address]
// (-Djdk.net.hosts.file, see [hostsLine]) and trusts the server's certificate ([trustThisServer]); the
// server listens on port 443 of that loopback address.
package com.raltelor.stubs.search

import com.google.gson.Gson
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class SearchApiServer(
    val host: String = "search-api.example",
    val address: String = "127.0.0.37",
    private val basePath: String = "/search/2/api/"
) : Closeable {

    private val root = HeldCertificate.Builder().certificateAuthority(0).commonName("search test root").build()
    private val serverCertificate = HeldCertificate.Builder().signedBy(root).addSubjectAlternativeName(host).build()
    private val server = MockWebServer()
    private val gson = Gson()

    /** collection -> its documents, in the order they were put. */
    private val collections = LinkedHashMap<String, MutableList<Map<String, Any?>>>()

    /** query -> the spelling suggestion given for it. */
    private val spellings = mutableMapOf<String, String>()

    /** Paths of the requests received, in order. */
    val requests: MutableList<String> = mutableListOf()

    /** The line of a hosts file that maps the service's host name to this server. */
    val hostsLine: String get() = "$address $host"

    fun start(port: Int = 443): SearchApiServer = apply {
        val certificates = HandshakeCertificates.Builder().heldCertificate(serverCertificate, root.certificate).build()
        server.useHttps(certificates.sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@SearchApiServer) {
                requests += request.path.orEmpty()
                runCatching { route(request) }.getOrElse { MockResponse().setResponseCode(500).setBody(it.toString()) }
            }
        }
        server.start(InetAddress.getByName(address), port)
    }

    /**
     * Makes this JVM trust the server's certificate: a trust store holding its root, and the default
     * socket factory of HttpsURLConnection (the app's client), which keeps the one of its first use.
     */
    fun trustThisServer(dir: File) {
        HttpsURLConnection.setDefaultSSLSocketFactory(
            HandshakeCertificates.Builder().addTrustedCertificate(root.certificate).addPlatformTrustedCertificates().build()
                .sslSocketFactory()
        )
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("search-test-root", root.certificate)
        }
        val file = File(dir, "search-test-truststore.p12")
        file.outputStream().use { store.store(it, PASSWORD.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    override fun close() {
        server.shutdown()
    }

    // ---- documents

    /** A drug ("D"), condition or procedure ("T", crType 0 or 1), calculator ("C"), … of profreference. */
    @Synchronized
    fun putReference(title: String, type: String, contentId: Int, crType: Int = 0, calcId: String? = null) {
        collections.getOrPut(REFERENCE) { mutableListOf() } +=
            mapOf("title" to title, "type" to type, "contentId" to contentId, "crType" to crType, "calcId" to calcId)
    }

    /** A news (profnews) or education (profeducation) article. */
    @Synchronized
    fun putArticle(collection: String, title: String, url: String, date: String) {
        collections.getOrPut(collection) { mutableListOf() } +=
            mapOf("title" to title, "url" to url, "date" to date, "articleId" to url.substringAfterLast('/'))
    }

    /** The spelling suggestion the service gives for [query] (as its spellchecker may for a query that finds documents). */
    @Synchronized
    fun putSpelling(query: String, suggestion: String) {
        spellings[query] = suggestion
    }

    @Synchronized
    fun clear() {
        collections.clear()
        spellings.clear()
        requests.clear()
    }

    // ---- routes

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return json(404, error("no url"))
        val path = url.encodedPath
        if (request.method != "GET" || !path.startsWith(basePath)) return json(404, error("unknown path $path"))
        val documents = collections[path.removePrefix(basePath)].orEmpty()
        val words = words(url.queryParameter("q").orEmpty())
        val page = url.queryParameter("page")?.toIntOrNull() ?: 0
        val size = url.queryParameter("size")?.toIntOrNull() ?: 50
        val found = documents.filter { doc -> words(doc["title"] as String).let { title -> words.all { w -> title.any { it.contains(w) } } } }
        val data = linkedMapOf<String, Any>(
            "total" to found.size,
            "results" to found.drop(page * size).take(size)
        )
        val spelling = spellings[url.queryParameter("q").orEmpty()]
            ?: if (found.isEmpty() && words.isNotEmpty()) suggestion(words, documents) else null
        spelling?.let { data["spellcheck"] = mapOf("suggestions" to listOf(mapOf("suggestion" to mapOf("query" to it)))) }
        return json(200, gson.toJson(mapOf("data" to data)))
    }

    /** The query with each word that no title holds replaced by the closest title word (at most 2 edits away). */
    private fun suggestion(words: List<String>, documents: List<Map<String, Any?>>): String? {
        val vocabulary = documents.flatMap { words(it["title"] as String) }.toSet()
        val corrected = words.map { word ->
            if (vocabulary.any { it.contains(word) }) word
            else vocabulary.map { it to distance(word, it) }.filter { it.second <= 2 }.minByOrNull { it.second }?.first ?: return null
        }
        return corrected.joinToString(" ").takeIf { corrected != words }
    }

    private fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    private fun distance(a: String, b: String): Int {
        var previous = IntArray(b.length + 1) { it }
        for (i in 1..a.length) {
            val current = IntArray(b.length + 1).also { it[0] = i }
            for (j in 1..b.length) {
                current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + if (a[i - 1] == b[j - 1]) 0 else 1)
            }
            previous = current
        }
        return previous[b.length]
    }

    private fun error(message: String) = gson.toJson(mapOf("message" to message))

    private fun json(code: Int, body: String) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    companion object {
        const val REFERENCE = "profreference"
        const val NEWS = "profnews"
        const val EDUCATION = "profeducation"
        private const val PASSWORD = "changeit"
    }
}
