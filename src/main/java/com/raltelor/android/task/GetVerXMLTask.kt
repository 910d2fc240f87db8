/*
 * Fetches a named XML file through the injected API, parses it into a DOM and maps four sections
 * of it into an UpdateProcess for a listener. processVerXML enqueues the request. On success its
 * callback parses the body through createUpdateProcess and posts the result on the main
 * dispatcher. Otherwise it builds an error text, reports it to crash logging and an analytics
 * event, and calls setonError.
 */
package com.raltelor.android.task

import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.updater.model.UpdateProcess
import com.raltelor.android.util.Util
import com.beltenex.wbmdsimullytics.routers.FirebaseRouter
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.w3c.dom.Document
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.StringReader

class GetVerXMLTask(private val verXMLApi: VerXMLApi) {

    fun processVerXML(filename: String, listener: CheckVerXMLListener) {
        verXMLApi.getVerXml(filename).enqueue(object : Callback<String> {

            override fun onResponse(call: Call<String>, response: Response<String>) {
                // error keeps the failure reason that was found. xmlProcessed becomes true only
                // after parsing and dispatch have both run, so every other branch falls into the
                // error block below.
                var error = ""
                var xmlProcessed = false
                if (response.isSuccessful) {
                    response.body()?.let { body ->
                        if (body.isNotBlank()) {
                            try {
                                val doc: Document
                                val domFactory = DocumentBuilderFactory.newInstance()
                                // Keep external entities from being resolved where the parser supports it
                                runCatching {
                                    domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
                                    domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                                }
                                val builder = domFactory.newDocumentBuilder()
                                val xmlSource = InputSource()
                                xmlSource.characterStream = StringReader(body)
                                doc = builder.parse(xmlSource)
                                // Mapping errors thrown here land in the same catch as parse
                                // errors, so they are also reported as parser fail.
                                val updateProcess = createUpdateProcess(doc)

                                CoroutineScope(Dispatchers.Main).launch {
                                    listener.onContentsDownloaded(updateProcess)
                                }
                                xmlProcessed = true
                            } catch (t: Throwable) {
                                FirebaseCrashlytics.getInstance().recordException(t)
                                error = "parser fail"
                            }
                        } else {
                            error = "response body blank"
                        }
                    } ?: let {
                        error = "response body null"
                    }
                } else {
                    // For a failed status the server's error body text becomes the reason. For
                    // example, a 404 with body Not Found gives Not Found, and an absent body gives
                    // response fail.
                    error = response.errorBody()
                        ?.string() ?: "response fail"
                }

                if (!xmlProcessed) {
                    try {
                        val params = Bundle()
                        // The message is cut to its first 99 characters and paired with the HTTP
                        // code. So a blank body on a 200 sends msg response body blank and cause
                        // 200.
                        params.putString("msg", error.take(99))
                        params.putString("cause", response.code().toString())
                        FirebaseRouter(RaltelorApplication.get()).routeEvent(
                            "process_ver_xml_fail",
                            params
                        )
                        // A parser fail was already recorded with its real throwable in the catch
                        // above. Any other reason is recorded here as a new Exception holding the
                        // text.
                        if (error != "parser fail") {
                            FirebaseCrashlytics.getInstance().recordException(Exception(error))
                        }
                    } catch (t: Throwable) {
                        // A failure while reporting is only recorded, so setonError below still
                        // runs.
                        FirebaseCrashlytics.getInstance().recordException(t)
                    }

                    // Every unprocessed response reports status 11, whatever the reason or HTTP
                    // code.
                    listener.setonError(
                        11
                    )
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(t)

                // Transport failures report 11 when the device is online and 21 when it is not.
                listener.setonError(
                    if (Util.isOnline(RaltelorApplication.get())) {
                        11
                    } else {
                        21
                    }
                )
            }
        })
    }

    /**
     * Runs four absolute XPath queries, each selecting the child elements of one section under the
     * root element, and stores each factory result on a fresh UpdateProcess. A missing section
     * yields an empty NodeList rather than null, so each cast holds.
     */
    internal fun createUpdateProcess(document: Document): UpdateProcess {
        val xpath = XPathFactory.newInstance().newXPath()
        val updateProcess = UpdateProcess()

        val aph = xpath.compile("/medscapeupdates/adplaceholder/*")
            .evaluate(document, XPathConstants.NODESET) as NodeList
        updateProcess.setAdPlaceHolder(UpdateProcess.AdPlaceHolderData.createFromNodeList(aph, true))

        val drug = xpath.compile("/medscapeupdates/silentupdate/drug/*")
            .evaluate(document, XPathConstants.NODESET) as NodeList
        updateProcess.setSingleDrugData(UpdateProcess.SilentUpdateData.createFromNodeList(drug, true))

        val adsegvars = xpath.compile("/medscapeupdates/adsegvars/*")
            .evaluate(document, XPathConstants.NODESET) as NodeList
        updateProcess.setSingleAdSegvarData(UpdateProcess.AdSegvarsData.createFromNodeList(adsegvars, true))
        val data = xpath.compile("/medscapeupdates/data/*")
            .evaluate(document, XPathConstants.NODESET) as NodeList
        updateProcess.setData(UpdateProcess.Data.createFromNodeList(data, true))

        return updateProcess
    }

    /**
     * Receives the outcome of one processVerXML call: setonError gets a numeric status, and
     * onContentsDownloaded gets the parsed sections.
     */
    interface CheckVerXMLListener {

        fun setonError(status: Int)

        fun onContentsDownloaded(content: UpdateProcess)
    }
}
