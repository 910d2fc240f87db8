/*
 * Screen that shows an update's title and message, read from the pref_update_title and
 * pref_update_msg intent extras, under a toolbar titled Practice Update with an up arrow.
 */
package com.raltelor.android.update

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.raltelor.android.R
import com.welrafen.wbmdcommons.customviews.CustomFontTextView

class BackgroundUpdateProgressActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_details)

        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("Practice Update")

        //Getting the values from intent
        val title = intent.getStringExtra("pref_update_title")
        // Either extra may be missing, in which case getStringExtra returns null and that null is
        // set as the text.
        val msg = intent.getStringExtra("pref_update_msg")

        //Setting values as per intent in screen view
        this.findViewById<CustomFontTextView>(R.id.title_view).text = title
        this.findViewById<CustomFontTextView>(R.id.description_view).text = msg

    }

    override fun onBackPressed() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow is routed through onBackPressed, so up and back both finish the
            // activity, and the item is reported as handled.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
