/*
 * Reads saved ad parameters once when the activity is created and builds a full-screen Compose UI
 * from them. When parameters exist, AdBannerColumn receives them along with a content block
 * holding a top app bar and a scrolling list of sample rows. When none are saved, only an error
 * text is shown.
 */
package com.welrafen.ads.debug.compose

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.welrafen.ads.IAdParams
import com.welrafen.ads.R
import com.welrafen.ads.compose.AdBannerColumn
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.model.Features

class ComposeAdBannerActivity: AppCompatActivity(), Features {

    private lateinit var adDebugStore: AdDebugStore
    /**
     * Assigned in onCreate before setContent. A null value selects the error branch. It is a plain
     * field, not Compose state, so changing it later does not recompose the screen.
     */
    private var adParams: IAdParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adDebugStore = AdDebugStore(this)

        adParams = adDebugStore.getSavedParams()
        setContent {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colors.background
            ) {
                // adParams is a mutable property, so Kotlin cannot smart-cast it after this check;
                // the call below needs !! instead.
                if(adParams != null) {
                    AdBannerColumn(
                        adParams!!,
                        Modifier.fillMaxSize()
                    ) {
                        // The bar comes first and the list second, which is their order inside the
                        // content block.
                        TopAppBar(
                            title = {
                                Text(text = "Example TopAppBar")
                            }, backgroundColor = colorResource(id = R.color.colorPrimary)
                        )
                        ListView()
                    }
                } else {
                    Text("Invalid parameters")
                }
            }
        }
    }


    @Composable
    private fun ListView() {
        // Builds 25 labels from zero-based indices: index 0 becomes "Some content 1" and index 24
        // becomes "Some content 25".
        val itemsList = Array(25) { "Some content ${it + 1}" }
        // Using a regular ascending LazyColumn
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Emits one row per array slot, 25 in total.
            items(itemsList.count()) { index ->
                SampleDataView(itemsList.get(index))
            }
        }
    }

    @Composable
    private fun SampleDataView(item: String) {
        Text(item, modifier = Modifier.padding(16.dp))
    }

}
