// Stand-in for the absent CME SDK's article screen: a plain page whose buttons open the screens an article leads to
// (its web page, image viewer, info page, post-test, continue and congratulations screens) through the intent hooks
// the host overrides; by default each hook gives the SDK's own stand-in screen.
package com.welrafen.wbmdcmepulse.activities

import android.content.Context
import android.content.Intent

open class CmeArticleActivity : CmeBaseActivity("article") {

    override fun nextScreens(): List<Pair<String, () -> Intent?>> = listOf(
        "Web page" to { getCmeWebActivity(this) },
        "Image" to { getCmeImageViewerIntent(this) },
        "Info" to { getArticleInfoActivity(this) },
        "Post-test" to { getPostTestActivity(this) },
        "Continue" to { getCmeContinueActivity(this) },
        "Congratulations" to { getCongratulationsActivity(this) },
    )

    open fun getCmeWebActivity(context: Context): Intent = Intent(context, CmeWebActivity::class.java)

    open fun getCmeImageViewerIntent(context: Context): Intent = Intent(context, CmeImageViewerActivity::class.java)

    open fun getArticleInfoActivity(context: Context): Intent = Intent(context, CmeInfoActivity::class.java)

    open fun getPostTestActivity(context: Context): Intent = Intent(context, CmePostTestActivity::class.java)

    open fun getCmeContinueActivity(context: Context): Intent = Intent(context, CmeContinueActivity::class.java)

    open fun getCongratulationsActivity(context: Context): Intent = Intent(context, CmeCongratulationsActivity::class.java)
}
