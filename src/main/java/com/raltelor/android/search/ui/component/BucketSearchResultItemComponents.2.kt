package com.raltelor.android.search.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.raltelor.android.R

/**
 * A RowScope receiver lets this be passed directly as a button's row content. The arrow has no
 * content description because the text already labels it.
 */
internal val viewAllButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.view_all),
        style = SearchTextStyles.viewAllLink
    )
    Icon(
        painter = painterResource(R.drawable.ic_bucket_search_arrow_right),
        contentDescription = null,
        modifier = Modifier
            .padding(start = 4.dp)
            .size(20.dp),
        tint = colorResource(R.color.conversational_ai_releaseTypeText)
    )
}
