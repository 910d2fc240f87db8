/*
 * Checks two toolkit helpers: how SafeApiCall turns a Retrofit call into a flow of DataResult, and
 * how SharedPreferencesDelegate stores its values. safeApiCall wraps a block that returns a
 * Response or throws, and each case collects the flow to check the single value it emits, or that
 * it emits none. Store declares delegated properties on one preferences file, "store". A second
 * Store over the same application reads back what the first one wrote.
 */
package wbmd.mobile.composetoolkit

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonSyntaxException
import java.net.SocketTimeoutException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response
import wbmd.mobile.composetoolkit.service.DataError
import wbmd.mobile.composetoolkit.service.DataResult
import wbmd.mobile.composetoolkit.service.ErrorResponse
import wbmd.mobile.composetoolkit.service.SafeApiCall

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServiceAndPreferencesTest {

    /**
     * SafeApiCall is used through an empty object, so only the interface's own safeApiCall is
     * exercised.
     */
    private val api = object : SafeApiCall {}

    @Test
    fun safeApiCallMapsSuccessHttpErrorsAndThrowables() = runBlocking {
        assertEquals(DataResult.Success<String, DataError.Network>("ok"),
            api.safeApiCall<String, DataError.Network> { Response.success("ok") }.toList().single())

        // The JSON body's error, message and code fields fill the ErrorResponse carried inside
        // HttpError(404).
        val body = """{"error":"not_found","message":"No such visit","code":404}""".toResponseBody()
        assertEquals(DataResult.Failure<String, DataError.Network>(
            DataError.Network.HttpError(404, ErrorResponse("not_found", "No such visit", 404))),
            api.safeApiCall<String, DataError.Network> { Response.error(404, body) }.toList().single())

        // A body that is not JSON still yields HttpError with the status (500) but with a null
        // ErrorResponse.
        val html = DataResult.Failure<String, DataError.Network>(DataError.Network.HttpError(500, null))
        assertEquals(html, api.safeApiCall<String, DataError.Network> {
            Response.error(500, "<html>".toResponseBody())
        }.toList().single())

        // A thrown SocketTimeoutException maps to NoInternet and a JsonSyntaxException to
        // Serialization; neither escapes the flow.
        assertEquals(DataResult.Failure<String, DataError.Network>(DataError.Network.NoInternet),
            api.safeApiCall<String, DataError.Network> { throw SocketTimeoutException() }.toList().single())
        assertEquals(DataResult.Failure<String, DataError.Network>(DataError.Network.Serialization),
            api.safeApiCall<String, DataError.Network> { throw JsonSyntaxException("bad") }.toList().single())
        // A successful response without a body emits nothing.
        assertTrue(api.safeApiCall<String, DataError.Network> { Response.success(null) }.toList().isEmpty())
    }

    @Test
    fun safeApiCallGivesItsSuccessToACollectorThatTakesOnlyTheFirstValue() = runBlocking {
        assertEquals(DataResult.Success<String, DataError.Network>("ok"),
            api.safeApiCall<String, DataError.Network> { Response.success("ok") }.first())
    }

    data class Profile(val name: String, val visits: Int)

    class Store(context: Application) {
        /**
         * The key "count" with default 0 reads 0 until a value is written.
         */
        var count by SharedPreferencesDelegate(context, "store", 0, "count")
        /**
         * A data class is stored and read back equal, not only primitives.
         */
        var profile by SharedPreferencesDelegate(context, "store", Profile("", 0), "profile")
        /**
         * Declared without a key: reading it throws IllegalArgumentException, which the test
         * asserts.
         */
        var broken by SharedPreferencesDelegate(context, "store", "")
    }

    @Test
    fun preferenceDelegatesKeepPrimitivesAndObjectsAndNeedAKey() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val store = Store(app)
        assertEquals(0, store.count)
        store.count = 3
        store.profile = Profile("Dr. Lee", 12)
        // A new Store over the same file proves the values were persisted, not just held by the
        // first instance.
        val again = Store(app)
        assertEquals(3, again.count)
        assertEquals(Profile("Dr. Lee", 12), again.profile)
        assertThrows(IllegalArgumentException::class.java) { again.broken }
    }
}
