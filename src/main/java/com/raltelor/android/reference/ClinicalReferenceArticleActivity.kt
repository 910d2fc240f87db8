/*
 * Shows one clinical reference article in two layers: a table of contents list and a section page
 * laid over it. onCreate takes the article from the "article" extra and either uses content
 * already set on it or calls loadArticle. loadArticle reads the local XML file, or downloads it
 * first, and passes the path to the parse task. The parse task's callbacks then fill the adapter
 * or show an error on the section page. Tapping a section fills the section page and enables
 * closeSection, so back hides that page instead of leaving the screen.
 */
package com.raltelor.android.reference

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest
import com.raltelor.android.Constants
import com.raltelor.android.R
import com.raltelor.android.activity.webviews.WebviewUtil
import com.raltelor.android.base.BaseActivity
import com.raltelor.android.contentviewer.CrossLink
import com.raltelor.android.conversationalai.ConversationalAIHelper
import com.raltelor.android.reference.adapters.ReferenceTOCDataAdapter
import com.raltelor.android.reference.interfaces.ArticleDownloadListener
import com.raltelor.android.reference.interfaces.ContentLoaderCallback
import com.raltelor.android.reference.interfaces.CrossLinkListener
import com.raltelor.android.reference.interfaces.ReferenceTOCDataListDelegate
import com.raltelor.android.reference.model.ClinicalReferenceArticle
import com.raltelor.android.reference.model.ClinicalReferenceContent
import com.raltelor.android.reference.style.NativeArticleFigureSpan
import com.raltelor.android.reference.task.ArticleDownloadTask
import com.raltelor.android.reference.task.ParseClinicalReferenceArticleXMLTask
import com.raltelor.android.reference.viewmodels.ClinicalReferenceArticleViewModel
import com.welrafen.conversationalai.data.QuerySource
import java.io.File

/**
 * A clinical reference article ("article"): its file is read from the installed reference, or downloaded
 * into it first; then its table of contents shows, and a section opens with its text, tables, figures
 * and cross links (a "ckb://<id>" link opens that article). Written from its callers.
 */
open class ClinicalReferenceArticleActivity : BaseActivity(), ReferenceTOCDataListDelegate, CrossLinkListener,
    ContentLoaderCallback, ArticleDownloadListener {

    /**
     * The article and its prompts are kept here and not in the activity, so the adapter, which
     * gets the same view model, reads the same article and prompts.
     */
    private val viewModel: ClinicalReferenceArticleViewModel by viewModels()
    private lateinit var adapter: ReferenceTOCDataAdapter
    private lateinit var progress: ProgressBar
    private lateinit var sectionPage: View
    /**
     * Starts disabled, so back leaves the screen as usual. onReferenceSectionClicked enables it.
     * Handling back then hides the section page and disables itself, so the next back falls
     * through to the default handling. The error page shown by handleContentLoadingError does not
     * enable it.
     */
    private val closeSection = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            sectionPage.visibility = View.GONE
            isEnabled = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setArticleContentView()
        // Callers must put a ClinicalReferenceArticle under "article"; a missing extra fails this
        // cast.
        val article = intent.getSerializableExtra("article") as ClinicalReferenceArticle
        title = article.title
        viewModel.crArticle = article
        // Each prompt template has {conditionName} replaced by the title, or removed when the
        // title is null. For example, "Treat {conditionName}" with title "Asthma" becomes "Treat
        // Asthma".
        viewModel.conditionInitialPrompts = ConversationalAIHelper.getConversationalAIConditionInitialPrompts()
            .map { it.replace("{conditionName}", article.title ?: "") }
        adapter = ReferenceTOCDataAdapter(this, viewModel)
        findViewById<RecyclerView>(R.id.articleSections).apply {
            layoutManager = LinearLayoutManager(this@ClinicalReferenceArticleActivity)
            adapter = this@ClinicalReferenceArticleActivity.adapter
        }
        progress = findViewById(R.id.progress)
        sectionPage = findViewById(R.id.section_page)
        findViewById<TextView>(R.id.section_content).movementMethod = LinkMovementMethod.getInstance()
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, closeSection)
        // Content already on the article goes straight to the list. Otherwise loading starts, and
        // the callbacks fill the list later.
        viewModel.crArticle?.content?.let { handleContentloaded(it) } ?: loadArticle(article)
    }

    /** The screen's views: the table of contents (articleSections, progress) and the section page. */
    protected open fun setArticleContentView() {
        setContentView(R.layout.activity_clinical_reference_article)
    }

    private fun loadArticle(article: ClinicalReferenceArticle) {
        progress.visibility = View.VISIBLE
        // The name is the article id plus ".xml" in the reference folder, so id 1234 gives
        // 1234.xml. The same name is appended to ARTICLE_URL when the file has to be downloaded.
        val file = File(Constants.DIRECTORY_MAIN_CR, "${article.articleId}.xml")
        if (file.exists()) {
            articleDownloadComplete(file.path)
        } else {
            // The task gets the URL and the id as a string, and reports back through this
            // activity's ArticleDownloadListener methods.
            ArticleDownloadTask(this, this).execute(ARTICLE_URL + article.articleId + ".xml", article.articleId.toString())
        }
    }

    override fun articleDownloadComplete(file: String) {
        // A local file and a finished download both end here, so parsing is the same for both. The
        // task answers through handleContentloaded or handleContentLoadingError.
        ParseClinicalReferenceArticleXMLTask(this, this).execute(file)
    }

    override fun articlDownloadUnsuccessful() {
        handleContentLoadingError(getString(R.string.alert_dialog_content_unavailable_message))
    }

    override fun handleContentloaded(content: ClinicalReferenceContent) {
        progress.visibility = View.GONE
        // Stored on the article so that onReferenceSectionClicked and showFigureImages can reach
        // sections by position and figures by id.
        viewModel.crArticle?.content = content
        adapter.setData(content.sections)
    }

    override fun handleContentLoadingError(message: String) {
        progress.visibility = View.GONE
        // The message reuses the section's content view; the heading keeps whatever text it had.
        findViewById<TextView>(R.id.section_content).text = message
        sectionPage.visibility = View.VISIBLE
    }

    override fun onReferenceSectionClicked(position: Int) {
        // A position past the last section, or content not yet loaded, does nothing.
        val section = viewModel.crArticle?.content?.sections?.getOrNull(position) ?: return
        findViewById<TextView>(R.id.section_heading).text = section.title
        findViewById<TextView>(R.id.section_content).text = section.content
        // Runs after the plain text is set, so the section shows at once and figures appear as
        // their images arrive.
        showFigureImages(section.content)
        sectionPage.visibility = View.VISIBLE
        closeSection.isEnabled = true
    }

    /**
     * Each figure of the shown text (its [NativeArticleFigureSpan]) gets its image (the figure's src, loaded by
     * the app's image loader) on a line of its own over its caption, while that text is still the one shown.
     */
    private fun showFigureImages(content: CharSequence?) {
        val view = findViewById<TextView>(R.id.section_content)
        val text = SpannableStringBuilder(content ?: return)
        // The tag marks which builder is current. Opening another section replaces it, so late
        // image callbacks for an earlier section leave the page alone.
        view.tag = text
        for (span in text.getSpans(0, text.length, NativeArticleFigureSpan::class.java)) {
            // Spans whose figure id has no entry in the media gallery get no image.
            val figure = viewModel.crArticle?.content?.mediaGalleryMap?.get(span.figureId) ?: continue
            imageLoader.enqueue(ImageRequest.Builder(this).data(figure.src).target { image ->
                image.setBounds(0, 0, image.intrinsicWidth, image.intrinsicHeight)
                // The start is read inside the callback because images inserted earlier have
                // already shifted it. Text inserted at the start of an exclusive span goes before
                // it, so the figure span moves two characters right and keeps its caption.
                val start = text.getSpanStart(span)
                // U+FFFC is the object replacement character that the ImageSpan draws over. The
                // newline after it puts the caption on its own line below the image.
                text.insert(start, "\uFFFC\n")
                text.setSpan(ImageSpan(image), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (view.tag === text) view.text = text
            }.build())
        }
    }

    /** The header shows the article's title, update and authors; it opens the first section. */
    override fun onTocHeaderClicked() {
        // With no sections, onReferenceSectionClicked returns without opening the page.
        onReferenceSectionClicked(0)
    }

    override fun onAICardClicked(query: String, index: Int?) {
        // A null index sends the query as ConditionsOrganicQuery, any index as ConditionsPrompts.
        ConversationalAIHelper.openAiSearchFromExternalLinks(this, if (index == null) QuerySource.ConditionsOrganicQuery(query) else QuerySource.ConditionsPrompts(query))
    }

    override fun onLinkClicked(view: TextView, link: CrossLink) {
        val uri = Uri.parse(link.ref)
        if (uri.scheme == "ckb") {
            val article = ClinicalReferenceContentManager(this).fetchArticleWithId(uri.host) ?: return
            startActivity(Intent(this, ClinicalReferenceArticleActivity::class.java).putExtra("article", article))
        } else {
            // Any other scheme opens the link as it is in the plain web view, with the remaining
            // arguments empty or zero.
            WebviewUtil.launchPlainWebView(this, link.ref, "", "", "", "", "", 0)
        }
    }

    companion object {
        /** Where an article's file is downloaded from when the installed reference lacks it. */
        const val ARTICLE_URL = "http://content.example/pi/android/app/reference/"
    }
}
