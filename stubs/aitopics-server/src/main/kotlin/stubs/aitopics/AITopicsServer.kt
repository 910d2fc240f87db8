// Replacement for the AI topics API that the app's AI topics feed and topic page call
// (aitopicsfeed/api/AITopicsApi: GET api/v1/user_topics/feed?homepage_id=N and
// GET api/v1/user_topics/feed/{user_topic_id}, with the med_session cookie). One HTTPS server keeps
// the topics it is given, each in one homepage's (specialty's) feed, lists a homepage's feed as cards
// with the feed's age, and serves a topic's page with its paragraphs, key takeaways and references.
// A call without a med_session cookie is refused (401).
//
// The app reaches it under its own (production) host names: the test JVM maps www.raltelor.com (and
// the qa01/staging hosts of the module_feed environment setting) to the loopback address it is
// started on at port 443 (-Djdk.net.hosts.file), and trusts its certificate after [trustThisServer].
//
// The same host serves the user's saved videos (the app's activity/saved/api/SavedVideoService:
// GET api/v1/useractivityservice/get?tags=video lists the active ones, POST
// api/v1/useractivityservice/updateactiveflag sets the active flag of the items it names).
//
// It also serves the site's slideshows (the app's slideshow.SlideshowViewer): GET <path>?responsetype=manifest
// answers a slideshow's manifest, {"slides": [{"image", "title", "caption"}]}, and GET <path>/slides/<n> the
// image of its slide n (from 0). These need no session.
package stubs.aitopics

import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer

class AITopicsServer(hostNames: List<String> = emptyList()) : Closeable {

    /** A reference of a topic; its number is its place in the topic's list, from 1. */
    data class Reference(
        val title: String,
        val url: String,
        val contentSource: String,
        val publicationName: String? = null,
        val postingDate: String? = null
    )

    /** A paragraph of a topic's summary and the numbers of the references it cites. */
    data class Paragraph(val text: String, val cites: List<Int> = emptyList())

    private class Topic(
        val homepageId: Int,
        val title: String,
        val paragraphs: List<Paragraph>,
        val keyTakeaways: List<String>,
        val references: List<Reference>,
        val createdDate: String
    )

    private val root = HeldCertificate.Builder().certificateAuthority(0).commonName("ai topics test root").build()
    private val serverCertificate = HeldCertificate.Builder()
        .signedBy(root)
        .addSubjectAlternativeName("localhost")
        .apply { hostNames.forEach { addSubjectAlternativeName(it) } }
        .build()
    private val server = MockWebServer()

    private val topics = LinkedHashMap<Long, Topic>()
    private var feedCreatedAt = System.currentTimeMillis()

    /** A saved video; [active] 0 once it is unsaved. */
    private class SavedVideo(val id: Long, val url: String, val title: String, val articleId: String, val savedDate: String, var active: Int = 1)

    private val savedVideos = LinkedHashMap<Long, SavedVideo>()

    /** A slide of a slideshow: its title, its caption and its image (the bytes of a PNG). */
    class Slide(val title: String, val caption: String, val image: ByteArray)

    private val slideshows = HashMap<String, List<Slide>>()

    /** Paths (with queries) of the requests received, in order. */
    val requests: MutableList<String> = mutableListOf()

    /** The Cookie header of each request received, in order. */
    val cookies: MutableList<String?> = mutableListOf()

    fun start(address: InetAddress? = null, port: Int = 0): AITopicsServer = apply {
        val certificates = HandshakeCertificates.Builder().heldCertificate(serverCertificate, root.certificate).build()
        server.useHttps(certificates.sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@AITopicsServer) {
                requests += request.path.orEmpty()
                cookies += request.getHeader("Cookie")
                runCatching { route(request) }.getOrElse { MockResponse().setResponseCode(500).setBody(it.toString()) }
            }
        }
        if (address == null) server.start(port) else server.start(address, port)
    }

    /** Makes this JVM trust the server's certificate (a trust store holding its root). */
    fun trustThisServer(dir: File) {
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("ai-topics-test-root", root.certificate)
        }
        val file = File(dir, "ai-topics-test-truststore.p12")
        file.outputStream().use { store.store(it, PASSWORD.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    override fun close() {
        server.shutdown()
    }

    /** Adds (or replaces) topic [id] in homepage [homepageId]'s feed, which then counts as new. */
    @Synchronized
    fun putTopic(
        homepageId: Int,
        id: Long,
        title: String,
        paragraphs: List<Paragraph>,
        keyTakeaways: List<String> = emptyList(),
        references: List<Reference> = emptyList()
    ) {
        feedCreatedAt = System.currentTimeMillis()
        topics[id] = Topic(homepageId, title, paragraphs, keyTakeaways, references, isoDate(feedCreatedAt))
    }

    @Synchronized
    fun removeTopic(id: Long) {
        topics.remove(id)
    }

    /** Saves a video (as the site's save button does) under transaction id [id]. */
    @Synchronized
    fun saveVideo(id: Long, url: String, title: String, articleId: String) {
        savedVideos[id] = SavedVideo(id, url, title, articleId, isoDate(System.currentTimeMillis()))
    }

    /** Serves the slideshow at [path] (such as "features/slideshow/heart") with [slides], in this order. */
    @Synchronized
    fun putSlideshow(path: String, slides: List<Slide>) {
        slideshows[path.trim('/')] = slides
    }

    /** The titles of the videos saved and not unsaved. */
    @Synchronized
    fun activeSavedVideos(): List<String> = savedVideos.values.filter { it.active == 1 }.map { it.title }

    // ---- routes

    private fun route(request: RecordedRequest): MockResponse {
        request.requestUrl?.let { url -> slideshow(url)?.let { return it } }
        val session = request.getHeader("Cookie").orEmpty().split(';')
            .map { it.trim() }.firstOrNull { it.startsWith("med_session=") }?.substringAfter('=')
        if (session.isNullOrEmpty()) return MockResponse().setResponseCode(401)
        val url = request.requestUrl ?: return notFound()
        val segments = url.pathSegments
        if (segments.take(3) == listOf("api", "v1", "useractivityservice")) return userActivity(request, segments.drop(3))
        if (request.method != "GET" || segments.take(4) != listOf("api", "v1", "user_topics", "feed")) return notFound()
        return when (segments.size) {
            4 -> {
                val homepageId = url.queryParameter("homepage_id")?.toIntOrNull()
                    ?: return MockResponse().setResponseCode(400)
                json(buildJsonObject {
                    put("metadata", buildJsonObject {
                        put("created_date", isoDate(feedCreatedAt))
                        put("record_age_ms", System.currentTimeMillis() - feedCreatedAt)
                    })
                    put("cards", buildJsonArray {
                        topics.filterValues { it.homepageId == homepageId }.forEach { (id, topic) -> add(card(id, topic)) }
                    })
                })
            }
            5 -> {
                val id = segments[4].toLongOrNull() ?: return notFound()
                val topic = topics[id] ?: return notFound()
                json(detail(id, topic))
            }
            else -> notFound()
        }
    }

    private fun userActivity(request: RecordedRequest, path: List<String>): MockResponse = when {
        request.method == "GET" && path == listOf("get") -> {
            val tags = request.requestUrl?.queryParameter("tags")
            val items = savedVideos.values.filter { it.active == 1 && tags == "video" }
            json(buildJsonObject {
                put("data", buildJsonArray {
                    items.forEach { video ->
                        add(buildJsonObject {
                            put("userTxnId", video.id)
                            put("tagNames", buildJsonArray { add(JsonPrimitive("video")) })
                            put("subDomain", "www")
                            put("scode", "")
                            put("lang", "en")
                            put("active", video.active)
                            put("created_on", video.savedDate)
                            put("updated_on", video.savedDate)
                            put("jsonData", buildJsonObject {
                                put("url", video.url)
                                put("title", video.title)
                                put("articleId", video.articleId)
                                put("savedDate", video.savedDate)
                                put("thumbnail", "")
                                put("postingDate", video.savedDate)
                                put("aspenArticle", false)
                            })
                        })
                    }
                })
                put("count", items.size)
            })
        }
        request.method == "POST" && path == listOf("updateactiveflag") -> {
            (Json.parseToJsonElement(request.body.readUtf8()) as JsonArray)
                .forEach { element ->
                    val item = element as JsonObject
                    val id = (item["userTxnId"] as JsonPrimitive).content.toLong()
                    savedVideos[id]?.active = (item["active"] as JsonPrimitive).content.toInt()
                }
            json(buildJsonObject { put("status", "ok") })
        }
        else -> notFound()
    }

    /** A slideshow's manifest or one of its slides' images; null when [url] names no slideshow. */
    private fun slideshow(url: HttpUrl): MockResponse? {
        val path = url.encodedPath.trim('/')
        slideshows[path]?.let { slides ->
            if (url.queryParameter("responsetype") != "manifest") return notFound()
            return json(buildJsonObject {
                put("slides", buildJsonArray {
                    slides.forEachIndexed { n, slide ->
                        add(buildJsonObject {
                            put("image", url.newBuilder().query(null).addPathSegments("slides/$n").build().toString())
                            put("title", slide.title)
                            put("caption", slide.caption)
                        })
                    }
                })
            })
        }
        val slides = slideshows[path.substringBeforeLast("/slides/")] ?: return null
        val slide = slides.getOrNull(path.substringAfterLast('/').toIntOrNull() ?: -1) ?: return notFound()
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(slide.image))
    }

    /** The feed's card of a topic: its summary and key takeaways as text. */
    private fun card(id: Long, topic: Topic) = buildJsonObject {
        common(id, topic)
        put("topic_summary", topic.paragraphs.joinToString("\n\n") { it.text })
        put("key_takeaways", topic.keyTakeaways.joinToString("\n"))
    }

    /** A topic's page: its paragraphs with the references each cites, and its key takeaways. */
    private fun detail(id: Long, topic: Topic) = buildJsonObject {
        common(id, topic)
        put("topic_summary", buildJsonArray {
            topic.paragraphs.forEach { paragraph ->
                add(buildJsonObject {
                    put("paragraph", paragraph.text)
                    put("references", buildJsonArray {
                        paragraph.cites.forEach { n -> topic.references.getOrNull(n - 1)?.let { add(reference(n, it)) } }
                    })
                })
            }
        })
        put("key_takeaways", buildJsonArray { topic.keyTakeaways.forEach { add(JsonPrimitive(it)) } })
    }

    private fun kotlinx.serialization.json.JsonObjectBuilder.common(id: Long, topic: Topic) {
        put("user_topic_id", id)
        put("title", topic.title)
        put("created_date", topic.createdDate)
        put("cta", "Read synthesis")
        put("references", buildJsonArray { topic.references.forEachIndexed { i, r -> add(reference(i + 1, r)) } })
    }

    private fun reference(number: Int, reference: Reference): JsonObject = buildJsonObject {
        put("reference_num", number)
        put("title", reference.title)
        put("url", reference.url)
        put("content_source", reference.contentSource)
        reference.publicationName?.let { put("publication_name", it) }
        reference.postingDate?.let { put("posting_date", it) }
    }

    private fun isoDate(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(millis))

    private fun json(element: JsonElement) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(element.toString())

    private fun notFound() = MockResponse().setResponseCode(404)

    private companion object {
        const val PASSWORD = "changeit"
    }
}
