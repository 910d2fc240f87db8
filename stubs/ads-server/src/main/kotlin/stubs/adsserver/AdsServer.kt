// Stand-in for the ad part's servers: the formulary "precision" API and the exchange bidder.
// One local HTTP server (JDK) keeps the formulary templates and the bids it is given and answers
// in the JSON the ad code parses. Point the code at it with PrecisionApiSettings(baseUrl =
// server.precisionBaseUrl) and RaltelorExchangeSettings(baseUrl = server.exchangeBaseUrl).
package stubs.adsserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class AdsServer : AutoCloseable {
    private val gson = Gson()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Formulary template data by template id (JSON objects as the precision API answers them). */
    private val templates = ConcurrentHashMap<Int, JsonObject>()

    /** Bids the exchange holds, each for one external id (ad slot). */
    private val bids = CopyOnWriteArrayList<Map<String, Any>>()

    /** What each request carried: path, query or body, and its Cookie header. */
    val requests = CopyOnWriteArrayList<Request>()

    data class Request(val method: String, val path: String, val query: Map<String, String>, val body: String, val cookie: String?)

    init {
        server.createContext("/precision/") { exchange -> handlePrecision(exchange) }
        server.createContext("/") { exchange -> handleExchange(exchange) }
        server.start()
    }

    val precisionBaseUrl: String get() = "http://127.0.0.1:${server.address.port}/precision/"
    val exchangeBaseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    /** Saves the formulary data answered for [templateId]. */
    fun putTemplate(templateId: Int, lastName: String, mainMessage: String, footnotes: List<String> = emptyList()) {
        val data = JsonObject().apply {
            addProperty("lastname", lastName)
            addProperty("title", "Dr.")
            addProperty("mainmessage", mainMessage)
            add("precisionmessagefootnotes", gson.toJsonTree(footnotes.mapIndexed { i, text ->
                mapOf("footnoteorder" to i + 1, "footnotedescription" to text, "footnotecode" to "F${i + 1}")
            }))
        }
        templates[templateId] = data
    }

    fun removeTemplate(templateId: Int) {
        templates.remove(templateId)
    }

    /** Adds a bid the exchange answers for requests naming [externalId]. */
    fun addBid(externalId: String, price: Double, width: Int, height: Int, winnerId: String) {
        bids += mapOf(
            "external_id" to externalId, "price" to price, "w" to width, "h" to height,
            "winner_id" to winnerId, "impid" to "imp-${bids.size + 1}"
        )
    }

    private fun handlePrecision(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().decodeToString()
        record(exchange, body)
        if (exchange.requestMethod != "POST" || !exchange.requestURI.path.endsWith("/retrievetemplatedata")) {
            return respond(exchange, 404, "{}")
        }
        val request = runCatching { gson.fromJson(body, JsonObject::class.java) }.getOrNull()
        val templateId = request?.get("templateid")?.takeIf { it.isJsonPrimitive }?.asInt
        val journeyId = request?.get("journeyid")?.takeIf { it.isJsonPrimitive }?.asString
        val template = templateId?.let { templates[it] } ?: return respond(exchange, 404, "{\"error\":\"no template\"}")
        val answer = template.deepCopy().apply {
            addProperty("prescriberid", journeyId)
            getAsJsonArray("precisionmessagefootnotes")?.forEach { it.asJsonObject.addProperty("prescriberid", journeyId) }
        }
        respond(exchange, 200, gson.toJson(answer))
    }

    private fun handleExchange(exchange: HttpExchange) {
        record(exchange, "")
        val query = query(exchange)
        val asked = query["external_ids"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        val winners = bids.filter { it["external_id"] in asked }
            .groupBy { it["external_id"] }
            .map { (_, offers) -> offers.maxByOrNull { it["price"] as Double }!! }
        respond(exchange, 200, gson.toJson(mapOf("ord" to query["ord"].orEmpty(), "winners" to winners)))
    }

    private fun record(exchange: HttpExchange, body: String) {
        requests += Request(exchange.requestMethod, exchange.requestURI.path, query(exchange), body, exchange.requestHeaders.getFirst("Cookie"))
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun respond(exchange: HttpExchange, code: Int, json: String) {
        val bytes = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
