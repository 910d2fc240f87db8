// Replacement for the article servers the native-articles part calls: the article content service
// (article JSON by id), the like service, the e-mail alert service, the Q&A service and the
// live-comments count. One HTTPS server answers all of them and keeps what it is given: articles,
// like counts, subscriptions, forms and saved answers, comment counts.
//
// A run points the part at it through the part's own settings: ArticleConfig.baseDomain =
// [baseDomain] (hosts www./api./profreg.articles.test) and ArticleConfig.apiPaths.commentBaseUrl =
// [commentBaseUrl]; the JVM maps those names to 127.0.0.1 (-Djdk.net.hosts.file) and trusts the
// server's certificate after [trustThisServer]. A run of the whole program, whose settings name its
// own hosts, gives those names to the certificate ([hostNames]) and starts it on a loopback address
// at port 443 ([start]); its hosts file maps the names to that address.
package stubs.articleserver

import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class ArticleServer(private val hostNames: List<String> = emptyList()) : Closeable {

    private val root = HeldCertificate.Builder().certificateAuthority(0).commonName("articles test root").build()
    private val serverCertificate = HeldCertificate.Builder()
        .signedBy(root)
        .addSubjectAlternativeName("localhost")
        .addSubjectAlternativeName("articles.test")
        .addSubjectAlternativeName("*.articles.test")
        .apply { hostNames.forEach { addSubjectAlternativeName(it) } }
        .build()
    private val server = MockWebServer()

    private val articles = HashMap<String, String>()
    private val likes = HashMap<String, Pair<Int, Boolean>>()
    private val subscriptions = HashSet<String>()
    private val comments = HashMap<String, Int>()
    private val forms = HashMap<String, JsonObject>()
    private val votes = HashMap<Int, MutableMap<Int, Int>>()

    /** Every answer saved through the Q&A service, as the JSON bodies received. */
    val savedAnswers: MutableList<JsonObject> = mutableListOf()

    /** Paths (with queries) of the requests received, in order. */
    val requests: MutableList<String> = mutableListOf()

    val port: Int get() = server.port

    /** Value for ArticleConfig.baseDomain. */
    val baseDomain: String get() = "articles.test:$port"

    /** Value for ArticleApiPaths.commentBaseUrl. */
    val commentBaseUrl: String get() = "https://comments.articles.test:$port/v4/livecomments/"

    fun start(address: InetAddress? = null, port: Int = 0): ArticleServer = apply {
        val certificates = HandshakeCertificates.Builder().heldCertificate(serverCertificate, root.certificate).build()
        server.useHttps(certificates.sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@ArticleServer) {
                requests += request.path.orEmpty()
                runCatching { route(request) }.getOrElse { MockResponse().setResponseCode(500).setBody(it.toString()) }
            }
        }
        if (address == null) server.start(port) else server.start(address, port)
    }

    /** Makes this JVM trust the server's certificate (a trust store holding its root). */
    fun trustThisServer(dir: File) {
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("articles-test-root", root.certificate)
        }
        val file = File(dir, "articles-test-truststore.p12")
        file.outputStream().use { store.store(it, PASSWORD.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    override fun close() {
        server.shutdown()
    }

    // ---- state set up by a test or a run

    /**
     * Serves an article under [guid]: [body] is the article's mobile JSON body (title, components,
     * toc, metadata…), [fields] the search-document fields beside it (page URL, lead concept…).
     */
    @Synchronized
    fun putArticle(guid: String, body: JsonObject, fields: Map<String, String> = emptyMap()) {
        val doc = buildJsonObject {
            put("ss_field_guid", guid)
            fields.forEach { (k, v) -> put(k, v) }
            put("tm_mobile_json_body", buildJsonArray { add(JsonPrimitive(body.toString())) })
        }
        articles[guid] = buildJsonObject {
            put("data", buildJsonObject {
                put("prof_aspen_mobile_content", buildJsonObject { put("docs", buildJsonArray { add(doc) }) })
            })
        }.toString()
    }

    @Synchronized
    fun putLikes(hostName: String, contentUri: String, count: Int, liked: Boolean = false) {
        likes["$hostName|$contentUri"] = count to liked
    }

    @Synchronized
    fun likesOf(hostName: String, contentUri: String): Pair<Int, Boolean>? = likes["$hostName|$contentUri"]

    @Synchronized
    fun putCommentCount(siteUuid: String, containerId: String, count: Int) {
        comments["$siteUuid|$containerId"] = count
    }

    @Synchronized
    fun isSubscribed(conceptId: String): Boolean = conceptId in subscriptions

    /** Serves a Q&A form (questions with their choices, the correct ones marked). */
    @Synchronized
    fun putForm(questionnaireId: String, formId: String, form: JsonObject) {
        forms["$questionnaireId|$formId"] = form
    }

    // ---- routes

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return notFound()
        val path = url.encodedPath
        return when {
            path.endsWith("/contentcontainer/id") -> {
                val siteUuid = url.pathSegments[url.pathSegments.size - 3]
                val container = url.queryParameter("container_id").orEmpty()
                val count = comments["$siteUuid|$container"] ?: return notFound()
                json(buildJsonObject {
                    put("container_id", container)
                    put("total_visible_content", count)
                })
            }
            path.endsWith("/prof_aspen_mobile") -> {
                val guid = url.queryParameter("ss_field_guid").orEmpty()
                articles[guid]?.let { MockResponse().setBody(it).setHeader("Content-Type", "application/json") } ?: notFound()
            }
            path.endsWith("/get_like_data") -> {
                val items = body(request)["like_requests"]!!.jsonArray
                json(buildJsonArray {
                    items.forEach { item -> add(likeResponse(item.jsonObject)) }
                })
            }
            path.endsWith("/handle_on_like") -> {
                val item = body(request)["like_requests"]!!.jsonObject
                val key = likeKey(item)
                val (count, liked) = likes[key] ?: (0 to false)
                likes[key] = if (liked) (count - 1) to false else (count + 1) to true
                json(likeResponse(item))
            }
            path.contains("/addalert/1/") -> {
                subscriptions += url.pathSegments.last()
                json(buildJsonObject {
                    put("ok", true)
                    put("subscriptionFeedback", "subscription_successful")
                })
            }
            path.endsWith("/checksubscription") -> {
                val concept = url.queryParameter("conceptId").orEmpty()
                json(buildJsonObject {
                    put("ok", true)
                    put("subscriptionCheck", buildJsonObject { put("topic", concept in subscriptions) })
                })
            }
            path.contains("/questionnaire/") && path.contains("/form/") -> {
                val segments = url.pathSegments
                val questionnaireId = segments[segments.indexOf("questionnaire") + 1]
                val formId = segments[segments.indexOf("form") + 1]
                forms["$questionnaireId|$formId"]?.let { json(it) } ?: notFound()
            }
            path.endsWith("/save/userresponse") -> saveAnswers(body(request))
            else -> notFound()
        }
    }

    private fun saveAnswers(request: JsonObject): MockResponse {
        savedAnswers += request
        val questions = request["questionResponses"]!!.jsonArray.map { it.jsonObject }
        if (questions.isEmpty()) {
            return json(buildJsonObject {
                put("ok", false)
                put("errorMessage", "No answer given")
            })
        }
        val summaries = questions.map { answer ->
            val questionId = answer["questionId"]!!.jsonPrimitive.content.toInt()
            val choiceId = answer["choiceId"]!!.jsonPrimitive.content.toInt()
            val tally = votes.getOrPut(questionId) { HashMap() }
            tally[choiceId] = (tally[choiceId] ?: 0) + 1
            val total = tally.values.sum()
            buildJsonObject {
                put("questionId", questionId)
                put("userChoiceId", choiceId)
                put("pollSummaryChoiceResponses", buildJsonArray {
                    tally.forEach { (choice, count) ->
                        add(buildJsonObject {
                            put("choiceId", choice)
                            put("userResponded", choice == choiceId)
                            put("totalResponses", count)
                            put("totalCount", total)
                        })
                    }
                })
            }
        }
        return json(buildJsonObject {
            put("ok", true)
            put("data", buildJsonObject {
                put("pollingSummary", buildJsonObject {
                    request["questionnaireId"]?.jsonPrimitive?.content?.toIntOrNull()?.let { put("questionnaireId", it) }
                    put("pollSummaryQuestionResponses", JsonArray(summaries))
                })
            })
        })
    }

    private fun likeKey(item: JsonObject) =
        "${item["hostName"]!!.jsonPrimitive.content}|${item["contentUri"]!!.jsonPrimitive.content}"

    private fun likeResponse(item: JsonObject): JsonObject {
        val (count, liked) = likes[likeKey(item)] ?: (0 to false)
        return buildJsonObject {
            put("hostName", item["hostName"]!!.jsonPrimitive.content)
            put("contentUri", item["contentUri"]!!.jsonPrimitive.content)
            put("interactionType", if (liked) 1 else 0)
            put("likeCount", count)
        }
    }

    private fun body(request: RecordedRequest): JsonObject =
        Json.parseToJsonElement(request.body.readUtf8()).jsonObject

    private fun json(element: kotlinx.serialization.json.JsonElement) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(element.toString())

    private fun notFound() = MockResponse().setResponseCode(404)

    private companion object {
        const val PASSWORD = "articles-test"
    }
}
