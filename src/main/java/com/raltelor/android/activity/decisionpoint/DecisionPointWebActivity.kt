/*
 * Shows decision point links in CommonWebViewActivity's web view, but under its own toolbar. That
 * toolbar uses the button_normal background with a white title, and white share, remove and save
 * icons. setupActionBar runs the parent's setup first and then installs custom_toolbar as the
 * action bar. Because of that order, the title is applied again to the new action bar.
 */
package com.raltelor.android.activity.decisionpoint

import android.graphics.drawable.ColorDrawable
import android.view.Menu
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.raltelor.android.R
import com.raltelor.android.activity.webviews.CommonWebViewActivity

class DecisionPointWebActivity : CommonWebViewActivity() {
    /**
     * This is assigned only in setupActionBar, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var custom_toolbar: Toolbar

    override fun setupActionBar() {
        super.setupActionBar()
        custom_toolbar = findViewById(R.id.custom_toolbar)
        setSupportActionBar(custom_toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        webViewModel.setActionBarTitle(this, supportActionBar, title)

        supportActionBar?.let { actionBar: ActionBar ->
            actionBar.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        this, R.color.button_normal
                    )
                )
            )
            actionBar.setDisplayShowTitleEnabled(true)
            setTitle(webViewModel.title)
            webViewModel.setActionBarTitle(this, supportActionBar, webViewModel.title)
            custom_toolbar.setTitleTextColor(ContextCompat.getColor(this@DecisionPointWebActivity, R.color.white))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        // Safe calls skip any item missing from the inflated menu, or any item without an icon.
        menu.findItem(R.id.action_share)?.icon?.setTint(ContextCompat.getColor(this, R.color.white))
        menu.findItem(R.id.action_remove)?.icon?.setTint(ContextCompat.getColor(this, R.color.white))
        menu.findItem(R.id.action_save)?.icon?.setTint(ContextCompat.getColor(this, R.color.white))

        // Returning true shows the menu whatever the parent returned.
        return true
    }
}
