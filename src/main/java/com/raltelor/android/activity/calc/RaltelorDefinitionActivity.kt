/*
 * Adds saving to the shared definition screen: each resume records the current content item as
 * recently viewed, and the favourite menu item toggles its saved state through QxSaveViewModel.
 * The view model is created in onCreate, so the lateinit field is set before onResume and the menu
 * callbacks read it.
 */
package com.raltelor.android.activity.calc

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.raltelor.android.R
import com.raltelor.android.activity.saved.viewmodel.QxSaveViewModel
import com.welrafen.qxcalculator.activities.contentItems.DefinitionActivity
import com.welrafen.qxcalculator.util.Log

open class RaltelorDefinitionActivity : DefinitionActivity() {
    val TAG = "DefinitionActivity"

    private lateinit var qxSaveViewModel: QxSaveViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider scopes the view model to this activity, so the same instance survives
        // configuration changes.
        qxSaveViewModel = ViewModelProvider(this).get(QxSaveViewModel()::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen records the item again.
        qxSaveViewModel.saveToRecentlyViewed(this, contentItem)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val item = menu?.findItem(R.id.action_fave)
        // Share is hidden on each menu preparation, and the favourite icon is refreshed to match
        // the item's current saved state.
        menu?.findItem(R.id.action_share)?.isVisible = false

        item?.let {
            qxSaveViewModel.changeSaveIcon(this, contentItem, item)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        Log.d("Calc", "Id : $id")
        return when (id) {
            R.id.action_fave -> {
                qxSaveViewModel.onOptionsItemSelected(this, contentItem)
                // Refreshes the icon right after the toggle so it shows the new state without
                // waiting for the menu to be prepared again.
                qxSaveViewModel.changeSaveIcon(this, contentItem, item)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
