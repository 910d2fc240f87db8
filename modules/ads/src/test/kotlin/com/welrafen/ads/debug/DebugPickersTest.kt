/*
 * Opens PosOptionsPicker from a ComposeDebugActivity, clicks a row of its list dialog, and checks
 * what the picker writes into the TextInput fields it was given. It writes the chosen pos merged
 * into existing JSON params, the pos's ad sizes as a JSON array of size strings, and its native
 * format ids. The same tests exercise the validators attached to those inputs, including the error
 * text they show. Each flow idles the main looper after opening and again after the click, because
 * showing the dialog fragment and handling the click run through posted work.
 */
package com.welrafen.ads.debug

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welrafen.ads.AdsSdkReset
import com.welrafen.ads.AdsTestApp
import com.welrafen.ads.R
import com.welrafen.ads.debug.compose.ComposeDebugActivity
import com.welrafen.ads.extensions.toSizeString
import com.welrafen.ads.view.TextInput
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The debug pickers: choosing a pos fills the request fields; the validators reject bad entries. */
@RunWith(AndroidJUnit4::class)
@Config(application = AdsTestApp::class)
class DebugPickersTest {

    @get:Rule
    val sdk = AdsSdkReset()

    @Test
    fun posPickerFillsTheFieldsAndValidatorsFlagBadEntries() {
        val activity = Robolectric.buildActivity(ComposeDebugActivity::class.java).setup().get()
        // The params start with "pt", so the test can check that the picker adds "pos" without
        // dropping the key already there.
        val paramsInput = TextInput(activity).apply { text = """{"pt":"home"}"""; setValidator(AdParamsValidator(this)) }
        val sizesInput = TextInput(activity).apply { setValidator(AdSizesValidator(this)) }
        val formatIdInput = TextInput(activity)

        // Calls the click handler directly with a null view to show the dialog.
        PosOptionsPicker(activity.supportFragmentManager, paramsInput, sizesInput, formatIdInput).onClick(null)
        shadowOf(Looper.getMainLooper()).idle()
        // The picker must register its dialog fragment under the "PosOptionsPicker" tag. The cast
        // fails the test if the dialog is not an AlertDialog.
        val dialog = (activity.supportFragmentManager.findFragmentByTag("PosOptionsPicker") as DialogFragment).dialog as AlertDialog
        // The expected entry is read at index 1 because position 1 is clicked below. This assumes
        // the dialog lists posValues in their own order.
        val chosen = posValues[1]
        dialog.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()

        val params = JSONObject(paramsInput.text)
        assertEquals(chosen.posValue.toString(), params.getString("pos"))
        assertEquals("home", params.getString("pt"))
        // Compared as JSON text, so element order and formatting must match the picker's output
        // exactly.
        assertEquals(JSONArray(chosen.adSizes.map { it.toSizeString() }).toString(), sizesInput.text)
        assertTrue(paramsInput.validate(true))
        assertTrue(sizesInput.validate(true))

        // The second entry is not in width-by-height form, so validation fails and the error names
        // that entry.
        sizesInput.text = """["320x50","wide"]"""
        assertFalse(sizesInput.validate(true))
        val error = sizesInput.findViewById<TextView>(R.id.textError)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("Invalid Ad Size: wide", error.text.toString())

        val adUnitInput = TextInput(activity).apply { setValidator(AdUnitIdValidator(this)) }
        // Without the leading slash the ad unit is rejected. The slashed path with extra segments
        // below is accepted.
        adUnitInput.text = "4312434/home"
        assertFalse(adUnitInput.validate(true))
        adUnitInput.text = "/4312434/home/top"
        assertTrue(adUnitInput.validate(true))
        // The passing validate hides the error that the failed one showed on this same input.
        assertEquals(View.GONE, adUnitInput.findViewById<TextView>(R.id.textError).visibility)
    }

    @Test
    fun posPickerFillsAnEmptyParamsField() {
        val activity = Robolectric.buildActivity(ComposeDebugActivity::class.java).setup().get()
        // No validator and no text: the picker must still write a params object containing "pos"
        // when the field starts empty.
        val paramsInput = TextInput(activity)

        PosOptionsPicker(activity.supportFragmentManager, paramsInput, TextInput(activity), TextInput(activity)).onClick(null)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("PosOptionsPicker") as DialogFragment).dialog as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(posValues[1].posValue.toString(), JSONObject(paramsInput.text).getString("pos"))
    }

    @Test
    fun posPickerWritesTheNativeFormatIdsOfThePos() {
        val activity = Robolectric.buildActivity(ComposeDebugActivity::class.java).setup().get()
        val formatIdInput = TextInput(activity).apply { setValidator(AdFormatIdValidator(this)) }

        PosOptionsPicker(activity.supportFragmentManager, TextInput(activity), TextInput(activity), formatIdInput).onClick(null)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("PosOptionsPicker") as DialogFragment).dialog as AlertDialog
        // The row is found by pos value rather than by a fixed index, so its place in the dialog
        // does not matter.
        val interScroller = posValues.indexOfFirst { it.posValue == 2523 }
        dialog.listView.performItemClick(null, interScroller, interScroller.toLong())
        shadowOf(Looper.getMainLooper()).idle()

        // Format ids are written as a JSON array of strings. This is the one id the test expects
        // for pos 2523.
        assertEquals("""["12174694"]""", formatIdInput.text)
        assertTrue(formatIdInput.validate(true))
    }
}
