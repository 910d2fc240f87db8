package com.raltelor.android.activity.webviews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.welrafen.environment.EnvironmentConstants
import com.welrafen.environment.EnvironmentManager

/**
 * Opens web pages from the app's screens, written from its callers: the page is viewed in the app's
 * web page screen ([BaseWebViewActivity]) by a VIEW intent carrying the title and the analytics
 * values ("wapp.*") that [triggerOmnitureActionCall] reports.
 */
class WebviewUtil {
    companion object {

        /**
         * Opens [url] titled [title]; [mmodule], [mlink], [chn], [asset] and [query] are the
         * analytics values of the tap, reported as an action call when [mlink] is not empty.
         */
        @JvmStatic
        fun launchPlainWebView(
            context: Context,
            url: String,
            title: String,
            mmodule: String,
            mlink: String,
            chn: String,
            asset: String,
            actionBarTitle: Int,
            isBiggerToolBarNeeded: Boolean = false,
            query: String? = null,
            shareEnabled: Boolean = false,
            hideHeader: Boolean = false,
            contentId: String? = null
        ) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url), context, BaseWebViewActivity::class.java)
                .putExtra(WebViewConstants.LINK_EXTRA, url)
                .putExtra(WebViewConstants.TITLE_EXTRA, title)
                .putExtra("base.webview.actionbar.title.extra", actionBarTitle)
                .putExtra("base.webview.bigger.toolbar.extra", isBiggerToolBarNeeded)
                .putExtra("base.webview.share.extra", shareEnabled)
                .putExtra("base.webview.hide.header.extra", hideHeader)
                .putExtra("wapp.mmodule", mmodule)
                .putExtra("wapp.mlink", mlink)
                .putExtra("wapp.chn", chn)
                .putExtra("wapp.asset", asset)
            query?.let { intent.putExtra("wapp.query", it) }
            contentId?.let { intent.putExtra("wapp.contentid", it) }
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            triggerOmnitureActionCall(intent)
            context.startActivity(intent)
        }

        /**
         * Opens an outside (MedLine) page of a search result: [mmodule] and [mlink] are the tap's
         * analytics values, as for [launchPlainWebView].
         */
        @JvmStatic
        fun launchMedline(context: Context, url: String, title: String, mmodule: String, mlink: String) =
            launchPlainWebView(context, url, title, mmodule, mlink, "reference and tools", "", 0)

        /**
         * Opens [url] as a bottom-navigation tab titled [title]; the page view is [pageName]/
         * [pageAction]. The remaining flags of the callers are passed on where they have a
         * counterpart in [launchPlainWebView] (share, header) and are otherwise not used.
         */
        @JvmStatic
        fun launchWebViewfromHomeBottomNavigation(
            activity: Activity,
            url: String,
            title: String,
            mmodule: String?,
            mlink: String?,
            chn: String,
            asset: String?,
            actionBarTitle: Int,
            isBiggerToolBarNeeded: Boolean,
            shareEnabled: Boolean,
            flag3: Boolean,
            flag4: Boolean,
            flag5: Boolean,
            flag6: Boolean,
            pageName: String,
            pageAction: String,
            query: String?,
            flag7: Boolean,
            flag8: Boolean,
            flag9: Boolean,
            extra1: String?,
            extra2: String?,
            hideHeader: Boolean
        ) {
            launchPlainWebView(
                activity, url, title, mmodule.orEmpty(), mlink.orEmpty(), chn, asset.orEmpty(),
                actionBarTitle, isBiggerToolBarNeeded, query, shareEnabled, hideHeader
            )
        }

        /**
         * The intent that opens [url] in the app's web page screen ([CommonWebViewActivity]), with
         * the analytics values of the tap ([mmodule], [mlink], [chn], [assetId], [query]) as
         * [launchPlainWebView] passes them.
         */
        @JvmStatic
        fun getCommonWebViewIntent(
            context: Context,
            url: String,
            mmodule: String,
            mlink: String,
            chn: String,
            isBiggerToolBarNeeded: Boolean,
            shareEnabled: Boolean,
            assetId: String? = null,
            query: String? = null
        ): Intent {
            val intent = Intent(context, CommonWebViewActivity::class.java)
                .putExtra(WebViewConstants.LINK_EXTRA, url)
                .putExtra("base.webview.bigger.toolbar.extra", isBiggerToolBarNeeded)
                .putExtra("base.webview.shareable.exra", shareEnabled)
                .putExtra("wapp.mmodule", mmodule)
                .putExtra("wapp.mlink", mlink)
                .putExtra("wapp.chn", chn)
            assetId?.let { intent.putExtra("wapp.asset", it) }
            query?.let { intent.putExtra("wapp.query", it) }
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /** True when [uri] has the query parameter [name] with [value]. */
        @JvmStatic
        fun hasQueryParameter(uri: Uri, name: String, value: String): Boolean =
            uri.getQueryParameters(name).contains(value)

        /** [uri] with the query parameter [name] set to [value] (other parameters kept). */
        @JvmStatic
        fun addOrReplaceQueryParameter(uri: Uri, name: String, value: String): Uri {
            val builder = uri.buildUpon().clearQuery()
            uri.queryParameterNames.filter { it != name }.forEach { key ->
                uri.getQueryParameters(key).forEach { builder.appendQueryParameter(key, it) }
            }
            return builder.appendQueryParameter(name, value).build()
        }

        /**
         * [url] on the "module_content" environment: in production it stays as it is; on another
         * environment its name (the id less "environment_", e.g. "qa01") is put before the host.
         */
        @JvmStatic
        fun insertEnvironmentPrefixRegex(context: Context, url: String): String {
            val environment = EnvironmentManager().getEnvironmentWithDefault(context, "module_content")
            if (environment == EnvironmentConstants.PRODUCTION) return url
            val prefix = environment.removePrefix("environment_")
            return url.replaceFirst(Regex("^(https?://)(?!$prefix\\.)"), "$1$prefix.")
        }

        /** The user's invitations page on the site, titled "My Invitations"; [mmodule]/[mlink] report the tap. */
        @JvmStatic
        fun launchMyInvitations(activity: Activity, mmodule: String, mlink: String) {
            launchPlainWebView(
                activity, insertEnvironmentPrefixRegex(activity, MY_INVITATIONS_URL),
                activity.getString(com.raltelor.android.R.string.my_invitations_title),
                mmodule, mlink, "other", "", com.raltelor.android.R.string.my_invitations_title
            )
        }

        private const val MY_INVITATIONS_URL = "https://www.raltelor.com/myinvitations"

        /** The news article [articleId] on the site (the form of the app's news article links). */
        @JvmStatic
        fun getNewsUrl(articleId: String?): String = "https://www.raltelor.com/viewarticle/$articleId"
    }
}
