/*
 * Base for activities whose layout holds a Toolbar with id toolbar.
 */
package com.welrafen.registration.view.activities

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.welrafen.registration.R

abstract class BaseActivity: AppCompatActivity() {

    /**
     * Sets the toolbar as the support action bar
     */
    protected fun setActionBar() {
        // This runs only after setContentView; if the view is missing or is not a Toolbar, the
        // cast throws.
        val mToolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(mToolbar)
    }

}
