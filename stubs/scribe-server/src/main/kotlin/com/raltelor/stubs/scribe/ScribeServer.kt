// Stand-in for the Scribe REST server (scribe/api/...): a local HTTPS server that keeps the
// transcripts, summaries, templates and sections it is given (save, list with paging and search,
// update, delete). Generating a summary is model-driven on the real server; here the summary is a
// plain stand-in built from the transcript text. It also answers the Dx API (dx/api/diagnosis...):
// diagnoses are kept, listed, paged and deleted; the conditions of a new diagnosis are a plain
// stand-in built from the patient information.
package com.raltelor.stubs.scribe

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.time.Instant
import java.time.temporal.ChronoUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

class ScribeServer(private val hostNames: List<String>) {
    private val gson = Gson()
    private val server = MockWebServer()
    private val root = HeldCertificate.Builder().certificateAuthority(0).commonName("local test root").build()
    private val serverCert = HeldCertificate.Builder().signedBy(root).apply {
        hostNames.forEach { addSubjectAlternativeName(it) }
        addSubjectAlternativeName("localhost")
    }.build()

    private var nextId = 1
    val transcripts = linkedMapOf<Int, JsonObject>()
    val summaries = linkedMapOf<Int, JsonObject>()
    val templates = linkedMapOf<Int, JsonObject>()
    val sections = linkedMapOf<Int, JsonObject>()
    val diagnoses = linkedMapOf<Int, JsonObject>()
    val requests = mutableListOf<RecordedRequest>()

    /** Writes a trust store holding the server's root, for the client JVM's javax.net.ssl.trustStore. */
    fun writeTrustStore(file: File, password: String): File {
        val ks = KeyStore.getInstance("PKCS12")
        ks.load(null, null)
        ks.setCertificateEntry("scribe-root", root.certificate)
        file.outputStream().use { ks.store(it, password.toCharArray()) }
        return file
    }

    /** Listens on 127.0.0.1:[port] with TLS; the hosts the app names map to 127.0.0.1 through the hosts file. */
    fun start(port: Int = 443) {
        val certs = HandshakeCertificates.Builder().heldCertificate(serverCert, root.certificate).build()
        server.useHttps(certs.sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@ScribeServer) {
                requests += request
                handle(request)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
    }

    fun shutdown() = server.shutdown()

    private fun json(body: Any, code: Int = 200) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

    private fun notFound() = json(mapOf("error" to "NotFound", "message" to "not found", "code" to 404), 404)

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return notFound()
        val path = url.encodedPath.removePrefix("/")
        val method = request.method
        val body = request.body.readUtf8().takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it).asJsonObject }
        val parts = path.split('/')
        return when {
            method == "GET" && path == "api/health" -> json(mapOf("environment" to "local", "utcNow" to Instant.now().toString()))
            method == "GET" && path == "scribe/api/transcripts" -> {
                val page = url.queryParameter("page")?.toIntOrNull() ?: 1
                val perPage = url.queryParameter("itemsPerPage")?.toIntOrNull() ?: 10
                val search = url.queryParameter("searchName").orEmpty()
                val all = transcripts.values.reversed()
                    .filter { it["patientName"].asString.contains(search, ignoreCase = true) }
                val pages = maxOf(1, (all.size + perPage - 1) / perPage)
                val slice = all.drop((page - 1) * perPage).take(perPage)
                json(mapOf("result" to slice, "pagination" to mapOf("page" to page, "numberOfPages" to pages, "itemsPerPage" to perPage)))
            }
            method == "POST" && path == "scribe/api/transcript/save" -> {
                val id = nextId++
                val t = JsonObject().apply {
                    addProperty("transcriptId", id)
                    addProperty("transcriptText", body?.get("transcript")?.asString.orEmpty())
                    addProperty("patientName", body?.get("patientName")?.asString.orEmpty())
                    addProperty("visitDate", body?.get("visitDate")?.asString.orEmpty())
                    addProperty("summaryStatusId", 1)
                    addProperty("expiryDate", Instant.now().plus(72, ChronoUnit.HOURS).toString())
                    add("summarization", gson.toJsonTree(emptyList<Any>()))
                }
                transcripts[id] = t
                json(t)
            }
            method == "DELETE" && parts.size == 5 && parts[2] == "transcript" && parts[4] == "delete" -> {
                val id = parts[3].toIntOrNull()
                if (transcripts.remove(id) == null) notFound() else { summaries.values.removeAll { it["transcriptId"].asInt == id }; json(mapOf("message" to "deleted")) }
            }
            method == "GET" && parts.size == 5 && parts[2] == "transcript" && parts[4] == "summary" ->
                summaryResponse(parts[3].toIntOrNull()) ?: notFound()
            method == "POST" && path == "scribe/api/summary/generate" -> {
                val tid = body?.get("transcriptId")?.asInt
                val t = transcripts[tid] ?: return notFound()
                val id = nextId++
                val text = t["transcriptText"].asString
                val template = body?.get("template")?.asString ?: "SOAP"
                val s = JsonObject().apply {
                    addProperty("summaryId", id)
                    addProperty("transcriptId", tid)
                    addProperty("template", template)
                    // The template's title: a custom template's name, else the built-in template's code.
                    addProperty("templateTitle", body?.get("templateId")?.asString?.toIntOrNull()
                        ?.let { templates[it]?.get("templateName")?.asString } ?: template)
                    add("summary", gson.toJsonTree(mapOf("Summary" to text.take(200))))
                    addProperty("expiryDate", t["expiryDate"].asString)
                }
                summaries[id] = s
                t.addProperty("summaryStatusId", 3)
                summaryResponse(tid)!!
            }
            method == "PUT" && path == "scribe/api/summary/update" -> {
                val sid = body?.get("summaryId")?.asString?.toIntOrNull()
                val s = summaries[sid] ?: return notFound()
                s.add("summary", body!!.get("summary"))
                summaryResponse(s["transcriptId"].asInt)!!
            }
            method == "DELETE" && parts.size == 7 && parts[2] == "summary" && parts[4] == "transcript" -> {
                if (summaries.remove(parts[3].toIntOrNull()) == null) notFound() else json(mapOf("message" to "deleted"))
            }
            path == "dx/api/diagnosis" && method == "POST" -> {
                val id = nextId++
                val info = body?.get("patientInformation")?.asString.orEmpty()
                val condition = JsonObject().apply {
                    addProperty("diagnosisId", id)
                    addProperty("diagnosisConditionId", nextId++)
                    addProperty("condition", "Undetermined condition")
                    addProperty("description", "Stand-in answer for: " + info.take(80))
                    addProperty("confidenceScore", 0.5)
                    addProperty("isMostLikely", true)
                }
                diagnoses[id] = JsonObject().apply {
                    addProperty("diagnosisId", id)
                    addProperty("patientInformation", info)
                    addProperty("createdDate", Instant.now().toString())
                    addProperty("expiryDate", Instant.now().plus(72, ChronoUnit.HOURS).toString())
                    add("conditions", gson.toJsonTree(listOf(condition)))
                }
                json(listOf(condition))
            }
            path == "dx/api/diagnosis" && method == "GET" -> {
                val page = url.queryParameter("page")?.toIntOrNull() ?: 1
                val perPage = url.queryParameter("itemsPerPage")?.toIntOrNull() ?: 100
                json(diagnoses.values.reversed().drop((page - 1) * perPage).take(perPage).map {
                    mapOf("diagnosisId" to it["diagnosisId"].asInt, "title" to it["patientInformation"].asString.take(40),
                        "createdDate" to it["createdDate"].asString, "expiryDate" to it["expiryDate"].asString)
                })
            }
            parts.size == 4 && parts[0] == "dx" && parts[2] == "diagnosis" -> {
                val id = parts[3].toIntOrNull()
                when (method) {
                    "GET" -> diagnoses[id]?.let { json(it) } ?: notFound()
                    "DELETE" -> if (diagnoses.remove(id) == null) notFound() else json(mapOf("message" to "deleted"))
                    else -> notFound()
                }
            }
            parts.size == 6 && parts[0] == "dx" && parts[4] == "condition" -> {
                val condition = diagnoses[parts[3].toIntOrNull()]?.getAsJsonArray("conditions")
                    ?.map { it.asJsonObject }?.firstOrNull { it["diagnosisConditionId"].asString == parts[5] }
                condition?.let { json(mapOf("condition" to it["condition"].asString)) } ?: notFound()
            }
            path == "scribe/api/templates" && method == "GET" -> json(templates.values.toList())
            path == "scribe/api/templates" && (method == "POST" || method == "PUT") -> {
                val id = if (method == "PUT") body?.get("templateId")?.asInt ?: return notFound() else nextId++
                if (method == "PUT" && id !in templates) return notFound()
                val t = JsonObject().apply {
                    addProperty("templateId", id)
                    addProperty("templateName", body?.get("templateName")?.asString.orEmpty())
                    addProperty("customInstructions", body?.get("customInstructions")?.asString.orEmpty())
                    add("sections", gson.toJsonTree(body?.getAsJsonArray("sectionIds")?.mapNotNull { sections[it.asInt] }.orEmpty()))
                }
                templates[id] = t
                json(t)
            }
            parts.size == 4 && parts[2] == "templates" -> {
                val id = parts[3].toIntOrNull()
                when (method) {
                    "GET" -> templates[id]?.let { json(it) } ?: notFound()
                    "DELETE" -> if (templates.remove(id) == null) notFound() else json(mapOf("message" to "deleted"))
                    else -> notFound()
                }
            }
            path == "scribe/api/Sections" && method == "POST" -> {
                val id = nextId++
                val s = JsonObject().apply {
                    addProperty("id", id)
                    addProperty("name", body?.get("name")?.asString.orEmpty())
                    addProperty("prompt", body?.get("prompt")?.asString.orEmpty())
                    addProperty("specialtyId", body?.get("specialtyId")?.asInt ?: 0)
                }
                sections[id] = s
                json(s)
            }
            parts.size == 5 && parts[2] == "Sections" && parts[3] == "specialty" ->
                json(sections.values.filter { it["specialtyId"].asString == parts[4] })
            parts.size == 4 && parts[2] == "Sections" -> {
                val id = parts[3].toIntOrNull()
                when (method) {
                    "GET" -> sections[id]?.let { json(it) } ?: notFound()
                    "PUT" -> sections[id]?.let { s -> body?.entrySet()?.forEach { (k, v) -> s.add(k, v) }; json(s) } ?: notFound()
                    "DELETE" -> if (sections.remove(id) == null) notFound() else json(mapOf("message" to "deleted"))
                    else -> notFound()
                }
            }
            else -> notFound()
        }
    }

    private fun summaryResponse(transcriptId: Int?): MockResponse? {
        val t = transcripts[transcriptId] ?: return null
        val list = summaries.values.filter { it["transcriptId"].asInt == transcriptId }
        val r = JsonObject().apply {
            addProperty("transcriptId", transcriptId)
            addProperty("transcriptText", t["transcriptText"].asString)
            addProperty("patientName", t["patientName"].asString)
            addProperty("visitDate", t["visitDate"].asString)
            addProperty("expiryDate", t["expiryDate"].asString)
            addProperty("summaryStatusId", t["summaryStatusId"].asInt)
            add("summarization", gson.toJsonTree(list))
        }
        return json(r)
    }
}
