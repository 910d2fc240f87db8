/*
 * Lets a developer edit server-driven UI JSON in a text field, validates it on every change, and
 * opens it in a banner or list preview activity. The editor text is persisted through
 * AdDebugStore: onPause and both preview buttons save it, and onResume reloads it. When nothing is
 * stored yet, onResume falls back to the bundled sample asset. Text can also be replaced from a
 * menu of asset files, or from a sample that ComponentBuilder generates for a chosen
 * ComponentType. Both of those paths go through updateCode, and its setText triggers validation
 * again.
 */
package com.welrafen.ads.debug.compose

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import com.welrafen.ads.R
import com.welrafen.ads.databinding.ActivityComposeDebugBinding
import com.welrafen.ads.debug.sample.OptionsDialogFragment
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.extensions.htmlFontColor
import com.welrafen.ads.serverdrivenui.JsonUIHelper
import com.welrafen.ads.serverdrivenui.JsonUIValidator
import com.welrafen.ads.serverdrivenui.models.ComponentType
import com.welrafen.ads.serverdrivenui.models.JsonUIAd

class ComposeDebugActivity : AppCompatActivity() {

    /**
     * Created in onCreate before initViews, so save and load, which run only from lifecycle
     * callbacks and button handlers after that, can use it.
     */
    private lateinit var adDebugStore: AdDebugStore
    lateinit var binding: ActivityComposeDebugBinding

    // Component Constructors ---------------------------------------------------------------------

    private val componentBuilder = ComponentBuilder()

    // Activity -----------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityComposeDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adDebugStore = AdDebugStore(this)
        initViews()
    }

    private fun initViews() {
        title = getString(R.string.compose_debug_activity_title)

        // Lets a long warning list or error message scroll inside the error view instead of being
        // cut off.
        binding.textError.movementMethod = ScrollingMovementMethod()

        binding.buttonShowAsBanner.setOnClickListener { showAsBannerAd() }
        binding.buttonShowInList.setOnClickListener { showAsList() }
        binding.buttonLoadJsonUI.setOnClickListener { showJsonFileOptionsDialog() }

        // Validation runs after every edit, including the programmatic setText in updateCode, so
        // loaded or generated JSON is checked the same way as typed JSON.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }

            override fun afterTextChanged(s: Editable?) {
                validateContents()
            }
        })
    }

    /**
     * The check has two stages with different outcomes. If parsing throws, both preview buttons
     * are disabled and the parse error is shown. If parsing succeeds but the validator throws,
     * only the list button is disabled and the banner button stays enabled. If the validator
     * returns warnings they are shown, and an empty warning list hides the error view.
     */
    private fun validateContents() {
        try {
            val jsonUI = JsonUIHelper.fromString(binding.editText.text.toString())
            binding.buttonShowAsBanner.isEnabled = true
            binding.buttonShowInList.isEnabled = true

            try {
                // attemptToFix is a compile-time constant, so false is always passed here.
                val warnings = JsonUIValidator.validate(jsonUI, attemptToFix = attemptToFix)
                binding.textError.visibility = if (warnings.isNotEmpty()) View.VISIBLE else View.GONE
                binding.textError.text = formatWarnings(warnings)
            } catch (ex: Exception) {
                binding.textError.visibility = View.VISIBLE
                binding.textError.text = formatError(ex)
                binding.buttonShowInList.isEnabled = false
            }
        } catch (ex: Exception) {
            binding.buttonShowAsBanner.isEnabled = false
            binding.buttonShowInList.isEnabled = false

            binding.textError.visibility = View.VISIBLE
            binding.textError.text = formatError(ex)
        }
    }

    private fun formatWarnings(warnings: List<String>): Spanned {
        // Each warning becomes one entry prefixed with a marker entity and wrapped by
        // htmlFontColor, and entries are joined with line breaks; for warnings A and B the markup
        // has the form marker+A, then a line break, then marker+B, so Html.fromHtml renders one
        // warning per line.
        val html = warnings.joinToString("<br>") { "&#9757; " + it.htmlFontColor("#ffa500") }
        return Html.fromHtml(html)
    }

    private fun formatError(ex: Exception): Spanned {
        // Uses a fixed message when the exception carries none, so the error view is never left
        // blank.
        return Html.fromHtml("&#9763; " + (ex.message ?: "Error parsing JSON_UI"))
    }

    // Options Menu ----

    public override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.compose_debug_activity_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.compose_debug_load_json_button -> showJsonFileOptionsDialog()
            R.id.compose_debug_test_component_button -> showComponentOptionsDialog()
        }

        // Both menu items are handled above, but the result of super is returned for every item,
        // handled or not.
        return super.onOptionsItemSelected(item)
    }

    private fun showJsonFileOptionsDialog() {
        val options = JSON_UI_FILES

        val dialog = OptionsDialogFragment.newInstance(
            getString(R.string.compose_debug_activity_load_json_file_title),
            options,
            selection = -1,
            OptionsDialogFragment.Mode.DISMISS_ON_CLICK) { _, index ->
                if (index >= 0 && index < options.size) {
                    loadFromAsset(options[index])
                }
        }
        dialog.show(supportFragmentManager, "load_json_ui")
    }

    private fun showComponentOptionsDialog() {
        // Unknown is left out of the choices; titles are built in the same order, so a dialog
        // index maps straight back to this list.
        val options = ComponentType.values().filter { it != ComponentType.Unknown }

        val titles: List<String> = options.map {
            // capitalize with the current Compose locale uppercases only the first letter of the
            // type's value.
            it.value.toString().capitalize(Locale.current)
        }

        val dialog = OptionsDialogFragment.newInstance(
            "Test Component UI",
            titles,
            selection = -1,
            OptionsDialogFragment.Mode.DISMISS_ON_CLICK) { _, index ->
                if (index >= 0 && index < options.size) {
                    loadTestComponent(options[index])
                }
        }

        dialog.show(supportFragmentManager, "select_component_ui")
    }

    private fun loadTestComponent(componentType: ComponentType) {
        // The sample object is encoded to a JSON string so it takes the same prettify-and-set path
        // as asset files.
        val jsonUIAd = componentBuilder.createSample(componentType)
        val jsonUI = JsonUIHelper.encodeToString(jsonUIAd)
        updateCode(jsonUI)
    }

    /**
     * A failure to read the asset is printed and otherwise ignored, so the editor keeps its
     * previous text.
     */
    private fun loadFromAsset(filename: String) {
        try {
            val jsonString = JsonUIHelper.loadFromAssets(filename)
            updateCode(jsonString)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun updateCode(json: String) {
        try {
            // The text is prettified before it is set; if that throws, the exception is printed
            // and the editor keeps its previous text.
            binding.editText.setText(JsonUIHelper.parseAndPrettifyJsonIfPossible(json))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun save() {
        adDebugStore.jsonUIString = binding.editText.text.toString()
    }

    /**
     * An empty stored string means nothing was saved yet, so the bundled sample asset is shown
     * instead.
     */
    private fun load() {
        val json = adDebugStore.jsonUIString

        if (json.isNotEmpty()) {
            updateCode(json)
        } else {
            updateCode(JsonUIHelper.loadFromAssets(sampleJsonUI))
        }
    }

    private fun showAsBannerAd() {
        // Saves the editor text before the preview activity starts; the intent carries only the
        // ACTION_VIEW_JSON_UI action and no JSON extra.
        save()
        val intent = Intent(this, ComposeAdBannerActivity::class.java)
        intent.action = ACTION_VIEW_JSON_UI
        startActivity(intent)
    }

    private fun showAsList() {
        save()
        val intent = Intent(this, ComposeAdListActivity::class.java)
        intent.action = ACTION_VIEW_JSON_UI
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume replaces the editor contents with the stored text, which
        // onPause wrote from the same editor.
        load()
    }

    override fun onPause() {
        super.onPause()
        save()
    }

    companion object {
        const val sampleJsonUI = "dev/sample_ad.json"
        const val ACTION_VIEW_JSON_UI = "ACTION_VIEW_JSON_UI"

        const val attemptToFix = false
        private const val analyticsTestJsonUI = "dev/analytics_test.json"

        /**
         * This order is the order shown in the load dialog; only the first two entries come from
         * the dev folder.
         */
        private val JSON_UI_FILES = listOf(
            sampleJsonUI,
            analyticsTestJsonUI,
            "interscroller_ad.json",
            "300x340_ad.json",
            "400x340_ad.json",
            "400x500_ad.json",
            "formulary_sticky_300x110.json",
            "formulary_dynamic_300x500.json",
        )
    }
}
