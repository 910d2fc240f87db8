// Stands for the podcast REST server the podcasts part calls through PodcastApiV2: serves the shows and
// episodes of podcasts.json (episode details with transcript and contributors, featured and top episodes,
// shows by specialty), paged as asked, and a short silent audio file for every episode's streamUrl.
package stubs.podcastserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.ByteArrayOutputStream
import java.io.InputStreamReader

class PodcastServer : Dispatcher() {
    private val server = MockWebServer()
    private val shows = mutableListOf<JsonObject>()
    private val episodes = mutableListOf<JsonObject>()

    init {
        val data = PodcastServer::class.java.getResourceAsStream("podcasts.json")!!.use {
            JsonParser.parseReader(InputStreamReader(it)).asJsonObject
        }
        data.getAsJsonArray("shows").forEach { shows.add(it.asJsonObject) }
        data.getAsJsonArray("episodes").forEach { episodes.add(it.asJsonObject) }
        server.dispatcher = this
    }

    /** Starts the server; returns the base URL to give the part (PodcastApiV2.baseUrl). */
    fun start(): String {
        server.start()
        return server.url("/api/v2/").toString()
    }

    /** Stops the server; loads a screen still has in flight may outlive MockWebServer's 5 s wait (the socket is closed by then). */
    fun stop() = try { server.shutdown() } catch (_: java.io.IOException) { }

    /** Every request seen, as "METHOD path?query", for tests that check what was asked. */
    val requests = mutableListOf<String>()

    override fun dispatch(request: RecordedRequest): MockResponse {
        requests.add("${request.method} ${request.path}")
        val url: HttpUrl = request.requestUrl ?: return MockResponse().setResponseCode(400)
        val parts = url.pathSegments.dropWhile { it != "v2" }.drop(1)
        val page = url.queryParameter("page")?.toIntOrNull() ?: 0
        val size = url.queryParameter("size")?.toIntOrNull() ?: 20
        if (parts.firstOrNull() == "audio") return audio()
        return when {
            parts == listOf("episodes") -> json(paged(episodes.sortedByDescending { it["publishedAt"].asString }.map(::episode), page, size))
            parts == listOf("episodes", "featured") -> json(JsonArray().apply { episodes.filter { it["featured"].asBoolean }.forEach { add(episode(it)) } })
            parts.size == 2 && parts[0] == "episodes" -> episodes.find { it["id"].asString == parts[1] }?.let { json(episode(it)) } ?: notFound()
            parts == listOf("shows") -> json(paged(shows.map(::show), page, size))
            parts.size == 2 && parts[0] == "shows" -> shows.find { it["id"].asString == parts[1] }?.let { s ->
                val n = url.queryParameter("episodes")?.toIntOrNull() ?: 7
                json(JsonObject().apply {
                    add("show", show(s))
                    add("episodes", JsonArray().apply { episodesOf(s["id"].asString).take(n).forEach { add(episode(it)) } })
                })
            } ?: notFound()
            parts.size == 3 && parts[0] == "shows" && parts[2] == "episodes" -> json(paged(episodesOf(parts[1]).map(::episode), page, size))
            parts.size == 4 && parts[0] == "shows" && parts[3] == "top" -> json(paged(episodesOf(parts[1]).map(::episode), 0, 3))
            parts.size == 3 && parts[0] == "specialties" && parts[2] == "shows" -> {
                val specialty = parts[1].toIntOrNull() ?: return notFound()
                json(paged(shows.filter { s -> s.getAsJsonArray("specialties").any { it.asInt == specialty } }.map(::show), page, size))
            }
            else -> notFound()
        }
    }

    private fun episodesOf(showId: String) =
        episodes.filter { it["showId"].asString == showId }.sortedByDescending { it["publishedAt"].asString }

    private fun show(s: JsonObject) = s.deepCopy().apply { remove("specialties") }

    private fun episode(e: JsonObject) = e.deepCopy().apply {
        remove("featured")
        addProperty("streamUrl", server.url("/api/v2/" + e["streamUrl"].asString).toString())
    }

    private fun paged(items: List<JsonObject>, page: Int, size: Int) = JsonObject().apply {
        add("result", JsonArray().apply { items.drop(page * size).take(size).forEach { add(it) } })
        add("pagination", JsonObject().apply {
            addProperty("numberOfPages", if (size <= 0) 0 else (items.size + size - 1) / size)
            addProperty("itemsPerPage", size)
            addProperty("page", page)
        })
    }

    private fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun notFound() = MockResponse().setResponseCode(404).setBody("{}")

    /** One second of silence as a WAV file, so that a player has something real to open. */
    private fun audio(): MockResponse {
        val rate = 8000; val samples = rate
        val out = ByteArrayOutputStream()
        fun le(v: Int, n: Int) { for (i in 0 until n) out.write((v shr (8 * i)) and 0xff) }
        out.write("RIFF".toByteArray()); le(36 + samples, 4); out.write("WAVEfmt ".toByteArray())
        le(16, 4); le(1, 2); le(1, 2); le(rate, 4); le(rate, 4); le(1, 2); le(8, 2)
        out.write("data".toByteArray()); le(samples, 4); repeat(samples) { out.write(128) }
        return MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(out.toByteArray()))
    }
}
