/*
 * Holds fixed composable lambdas as object fields for the bucket search view-all screen. One draws
 * a back row of an arrow icon and a label in the same release-type color. Three each place
 * ViewAllInitialLoadingContent as a lazy item, and one shows a centered progress spinner as a lazy
 * item. None takes parameters.
 */
package com.raltelor.android.search.ui.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raltelor.android.R

// Shared composable lambdas used by the bucket search "view all" screen.
internal object `ComposableSingletons$BucketSearchViewAllScreenKt` {
        /**
         * The RowScope receiver fits this to a Row content slot. Padding comes before size, so the
         * icon draws at 20.dp and takes 24.dp of width with its 4.dp end gap. A null
         * contentDescription leaves the label to carry the meaning.
         */
        val `lambda$-2128380612`: @Composable RowScope.() -> Unit = {
        androidx.compose.material.Icon(
            painter = painterResource(R.drawable.ic_bucket_search_arrow_left),
            contentDescription = null,
            modifier = Modifier.padding(0.dp, 0.dp, 4.dp, 0.dp) .then(Modifier.size(20.dp)),
            tint =  colorResource(R.color.conversational_ai_releaseTypeText)
        )
        androidx.compose.material.Text(
            text= stringResource(R.string.bucket_search_back_to_all_result),
            style= TextStyle(color= colorResource(R.color.conversational_ai_releaseTypeText),fontSize= 16.sp,fontWeight= FontWeight.Normal,lineHeight= 20.sp)
        )
    }
    /**
     * This and the next two fields have identical bodies but are separate values, so editing one
     * leaves the others unchanged.
     */
    val `lambda$-2008740933`: @Composable LazyItemScope.() -> Unit = {
        ViewAllInitialLoadingContent()
    }
    val `lambda$888520676`: @Composable LazyItemScope.() -> Unit = {
        ViewAllInitialLoadingContent()
    }
    val `lambda$-446853053`: @Composable LazyItemScope.() -> Unit = {
        ViewAllInitialLoadingContent()
    }
    /**
     * The padding sits inside the full-width box, so this item is 56.dp tall: a 24.dp spinner plus
     * 16.dp above and below.
     */
    val `lambda$-548886424`: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth() .then(Modifier.padding(16.dp)),
            contentAlignment = Alignment.Center
        ) {
            // No progress value is passed, so the spinner is indeterminate.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color= colorResource(R.color.conversational_ai_releaseTypeText)
            )
        }
    }
}
