/*
 * Shows a privacy screen as a list of four policy links plus one consent entry, chosen by the user
 * template type that OneTrustManager reports. The list is built once in loadData, handed to a
 * HelpAdapter, and clicks come back through onDataListItemClicked. That method picks its action by
 * matching the item's label text. While the screen exists, it sets itself as the MID reset
 * listener on OneTrustHelper and keeps a broadcast receiver registered between onCreate and
 * onDestroy. onMIDReset turns the reset result and the GDPR flag into an Omniture privacy status.
 */
package com.raltelor.android.activity.privacy

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.BI.omniture.OnResetMIDListener
import com.raltelor.android.activity.help.ProfileMenuItem
import com.raltelor.android.activity.help.adapters.HelpAdapter
import com.raltelor.android.activity.webviews.WebviewUtil
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.contentviewer.interfaces.IDataListItemClickListener
import com.raltelor.android.onetrust.OneTrustHelper
import com.welrafen.onetrust.manager.OneTrustManager

class PrivacySettingsActivity : BaseActivity(), IDataListItemClickListener, OnResetMIDListener {

    private var privacyListItems: RecyclerView? = null
    /**
     * Adapter positions index straight into this list, so its order must not change after the
     * adapter is built.
     */
    private val mListItems = ArrayList<ProfileMenuItem>()
    private lateinit var privacyListAdapter: HelpAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting this lets OneTrustHelper call onMIDReset on this activity.
        OneTrustHelper.resetMIDListener = this
        setContentView(R.layout.activity_help)
        initViews()
        OneTrustHelper.registerBroadcastReceiver(this)
    }

    private fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.custom_toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title =
                resources.getString(R.string.drawer_title_manage_privacy)
        }

        privacyListItems = findViewById(R.id.help_activity_recycler_view)
        loadData()
        privacyListAdapter = HelpAdapter(this, mListItems, this)
        privacyListItems?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@PrivacySettingsActivity)
            adapter = privacyListAdapter
        }
    }

    private fun loadData() {
        var privacyPolicyMenuItem = ProfileMenuItem(
            getString(R.string.title_privacy_policy_preference)
        )
        mListItems.add(privacyPolicyMenuItem)
        var editorialPolicyMenuItem = ProfileMenuItem(
            getString(R.string.title_editorial_policy_preference)
        )
        mListItems.add(editorialPolicyMenuItem)
        var advertisingPolicyMenuItem = ProfileMenuItem(
            getString(R.string.title_advertising_policy_preference)
        )
        mListItems.add(advertisingPolicyMenuItem)
        var termsMenuItem = ProfileMenuItem(
            getString(R.string.title_terms_of_use_preference)
        )
        mListItems.add(termsMenuItem)

        // Only one of the two branches runs, so the list always ends up with five items. "GENERIC"
        // adds the personalized ads entry with its sub text, and any other value adds the manage
        // cookies entry.
        if (OneTrustManager.currentUserTemplateType() == "GENERIC") {

            val resources = resources;
            var text = resources?.getString(R.string.drawer_title_personalized_ads) ?: ""
            val subText = resources?.getString(R.string.drawer_title_personalized_ads_sub_txt)
            // This entry differs from the cookies entry in which boolean positions are true and in
            // carrying sub text. onDataListItemClicked has no branch matching its label, so
            // tapping it there does nothing.
            val personalizedAdsMenuItem = ProfileMenuItem(
                text, false, false, true,
                false, subText
            )
            mListItems.add(personalizedAdsMenuItem)
        } else {
            val resources = resources;
            var text = resources?.getString(R.string.manage_cookies) ?: ""
            val manageCookiesMenuItem = ProfileMenuItem(
                text, false, false, false,
                true
            )
            mListItems.add(manageCookiesMenuItem)
        }
    }

    /**
     * The action is chosen by comparing the clicked item's text with the same string resources
     * loadData used, not by position. Two entries with the same label would therefore both take
     * the first matching branch. Each policy branch passes its URL, its title and its own short
     * code ("prpol", "edpol", "adpol", "tou"), and all four share the same fixed trailing
     * arguments.
     */
    override fun onDataListItemClicked(position: Int) {
        val clickedItem: ProfileMenuItem = mListItems[position]
        val clickedItemText = clickedItem.text
        if (clickedItemText == getString(R.string.title_privacy_policy_preference)) {
            val privacyUrl = resources.getString(R.string.url_privacy_policy)
            WebviewUtil.launchPlainWebView(
                this, privacyUrl,
                resources.getString(R.string.title_privacy_policy_preference), "wv-launch", "prpol", "other", "", 1
            )
        } else if (clickedItemText == getString(R.string.title_editorial_policy_preference)) {
            val editorialPrivacyUrl = resources.getString(R.string.url_editorial_privacy)
            WebviewUtil.launchPlainWebView(
                this, editorialPrivacyUrl,
                resources.getString(R.string.title_editorial_policy_preference), "wv-launch", "edpol", "other", "", 1
            )
        } else if (clickedItemText == getString(R.string.title_advertising_policy_preference)) {
            val advertisingPrivacyUrl = resources.getString(R.string.url_advertising_policy)
            WebviewUtil.launchPlainWebView(
                this, advertisingPrivacyUrl,
                resources.getString(R.string.title_advertising_policy_preference), "wv-launch", "adpol", "other", "", 1
            )
        } else if (clickedItemText == getString(R.string.title_terms_of_use_preference)) {
            val privacyUrl = resources.getString(R.string.url_terms_of_use)
            WebviewUtil.launchPlainWebView(
                this, privacyUrl,
                resources.getString(R.string.title_terms_of_use_preference), "wv-launch", "tou", "other", "", 1
            )
        } else if (clickedItemText == getString(R.string.manage_cookies)) {
            // Reached only when the non-GENERIC branch of loadData added the manage cookies entry.
            OneTrustHelper.showPreferenceCenter(this)
        }
    }



    override  fun onOptionsItemSelected( item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow, enabled in initViews, behaves like back. Other items go to the
        // superclass.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreate, so the receiver is released when the
        // screen is destroyed.
        OneTrustHelper.unRegisterBroadcastReceiver(this)
    }

    override fun onMIDReset(isEnabled: Boolean) {
        val gdprAuthStatus = OneTrustHelper.getGDPRAuthFlag()
        // The status is false only when isEnabled is false and the flag equals "gdpr-no". Any
        // other pair gives true, for example isEnabled false with flag "gdpr-yes", or isEnabled
        // true with "gdpr-no".
        if (!isEnabled && gdprAuthStatus == "gdpr-no") {
            (RaltelorOmnitureHelper()).setOmniturePrivacyStatus(false, this)
        } else {
            (RaltelorOmnitureHelper()).setOmniturePrivacyStatus(true, this)
        }
    }
}
