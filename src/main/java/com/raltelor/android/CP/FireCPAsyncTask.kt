package com.raltelor.android.CP

import android.content.Context
import android.os.AsyncTask
import com.raltelor.android.parser.model.Article
import com.welrafen.wbmdcommons.logging.Trace

/**
 * The content ping of the articles a list or carousel shows (module [module]), which the ad
 * platform counts. Written from its callers. The ad platform's ping service is outside the app and
 * not in the first commit: this build sends no ping and only logs it.
 */
@Suppress("DEPRECATION")
class FireCPAsyncTask(context: Context, private val module: String) : AsyncTask<Void, Void, Void?>() {

    private var articles: List<Article> = emptyList()

    fun setArticleArray(articles: List<Article>?) {
        this.articles = articles.orEmpty()
    }

    override fun doInBackground(vararg params: Void): Void? {
        Trace.d(TAG, "CP $module ${articles.map { it.mLink }}")
        return null
    }

    companion object {
        private const val TAG = "FireCPAsyncTask"
    }
}
