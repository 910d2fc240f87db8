package com.raltelor.android.activity.saved.viewmodel

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raltelor.android.activity.calc.model.CalcArticle
import com.raltelor.android.Settings
import com.raltelor.android.activity.saved.adapters.ViewPagerAdapter
import com.raltelor.android.activity.saved.api.SavedVideoService
import com.raltelor.android.activity.saved.model.TabLayoutElement
import com.raltelor.android.activity.saved.util.SavedVideoMapper
import com.raltelor.android.activity.webviews.repositories.SaveUrlArticleManager
import com.raltelor.android.aitopicsfeed.api.AITopicsApi
import com.raltelor.android.cache.Cache
import com.raltelor.android.cache.CacheManager
import com.raltelor.android.cache.DrugCache
import com.raltelor.android.landingfeed.repository.Status
import com.raltelor.android.util.RetrofitUtil
import com.raltelor.android.util.Util
import com.welrafen.environment.EnvironmentManager
import com.welrafen.podcasts.database.PodcastEpisodeRow
import com.welrafen.podcasts.database.PodcastRoomDatabase
import com.welrafen.podcasts.util.PodcastUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The saved items of SaveActivity, written from its callers: the drug pages and articles saved in the content
 * store ([CacheManager]), the videos of the saved-videos service ([SavedVideoService]) and the podcast
 * episodes the user saved, as one list ([savedList]) and as tabs by kind ([tabElements]).
 */
class SavedFeedViewModel : ViewModel() {
    val ALL = "All"
    val DRUGS = "Drugs"
    val REF = "Conditions & Procedures"
    val CALC = "Calculators"
    val NEWS = "News"
    val EDU = "Education"
    val VIDEO = "Video"
    val OTHER = "Other"
    val PODCASTS = "Podcasts"

    /** Drug pages ([DrugCache]), articles, videos (as [Cache]), calculators and podcast episodes ([PodcastEpisodeRow]). */
    var savedList: List<Any> = emptyList()
    var tabElements: List<TabLayoutElement> = emptyList()
    val countLiveFlag = MutableLiveData<Boolean>()
    val updateFragment = MutableLiveData<Boolean>()
    var editModeActive = false
    var activePosition = -1
    lateinit var viewPagerAdapter: ViewPagerAdapter

    internal val _savedVideoAPIStatus = MutableLiveData<Status>()
    val savedVideoAPIStatus: LiveData<Status> = _savedVideoAPIStatus
    internal val _deleteVideoAPIStatus = MutableLiveData<Status>()
    val deleteVideoAPIStatus: LiveData<Status> = _deleteVideoAPIStatus

    internal lateinit var savedVideoService: SavedVideoService
    private var savedVideos: List<Cache> = emptyList()
    private var savedPodcasts: List<PodcastEpisodeRow> = emptyList()

    fun isAdapterInitialized() = ::viewPagerAdapter.isInitialized

    /**
     * Collects the saved videos (one fetch) with the saved podcast episodes; [onSuccess] runs on each
     * combined result, until the caller cancels the collection.
     */
    suspend fun getCombinedFlowForSavedContent(context: AppCompatActivity, onSuccess: () -> Unit) {
        val podcasts = PodcastRoomDatabase.getEpisodesRepository(context)
            .getSavedEpisodesFlow(PodcastUtil.encryptedUserId)
        combine(savedVideosFlow(context), podcasts) { videos, episodes -> combineSavedContent(videos, episodes) }
            .collect { (videos, episodes) ->
                savedVideos = videos
                savedPodcasts = episodes
                onSuccess()
            }
    }

    /** The saved videos of the service; on a failure the list known so far. */
    private fun savedVideosFlow(context: Context): Flow<List<Cache>> = flow {
        _savedVideoAPIStatus.postValue(Status.RUNNING)
        val videos = try {
            if (!Util.isOnline(context)) throw IllegalStateException("offline")
            val cookie = Settings.singleton(context).getSetting("pref_cookie_string", "")
            getSavedVideoService(context).getSavedVideos(cookie = cookie).data
                .map { SavedVideoMapper.mapToSavedVideo(it) }
                .also { _savedVideoAPIStatus.postValue(Status.SUCCESS) }
        } catch (e: Exception) {
            e.printStackTrace()
            _savedVideoAPIStatus.postValue(Status.FAILED)
            savedVideos
        }
        emit(videos)
    }

    /** The service at the host of the module_feed environment (the AI topics' host). */
    private fun getSavedVideoService(context: Context): SavedVideoService {
        if (!::savedVideoService.isInitialized) {
            val baseUrl = when (EnvironmentManager().getEnvironmentWithDefault(context, "module_feed")) {
                "environment_qa01" -> AITopicsApi.QA01_URL
                "environment_staging" -> AITopicsApi.STAGING_URL
                else -> AITopicsApi.PROD_URL
            }
            savedVideoService = Retrofit.Builder().baseUrl(baseUrl)
                .client(RetrofitUtil.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(SavedVideoService::class.java)
        }
        return savedVideoService
    }

    /** Lists the saved articles with the videos and episodes last collected, and the tabs of their kinds. */
    fun getAllSavedArticles(context: Context) {
        savedList = CacheManager(context).getSavedDrugCache() + CacheManager(context).getSavedCache() + savedCalculators(context) + savedVideos + savedPodcasts
        tabElements = listOf(ALL, DRUGS, REF, CALC, NEWS, EDU, VIDEO, OTHER, PODCASTS)
            .filter { name -> name == ALL || savedList.any { tabOf(it) == name } }
            .map { TabLayoutElement(it) }
        countLiveFlag.postValue(true)
    }

    /** The calculators saved by the calculator screens' save button (QxSaveViewModel). */
    private fun savedCalculators(context: Context): List<CalcArticle> =
        context.contentResolver.query(CalcArticle.CalcArticles.CONTENT_URI, null, "isSaved = ?", arrayOf("1"), null)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) CalcArticle().apply { title = cursor.getString(1); calcId = cursor.getString(2) } else null }.toList()
        }.orEmpty()

    fun tabOf(item: Any): String = when {
        item is PodcastEpisodeRow -> PODCASTS
        item is CalcArticle -> CALC
        item is DrugCache -> DRUGS
        item !is Cache -> OTHER
        item.type == Cache.NEWS -> NEWS
        item.type == Cache.CME -> EDU
        item.type == Cache.VIDEO -> VIDEO
        else -> OTHER
    }

    /** The items of tab [name]. */
    fun itemsOf(name: String): List<Any> = if (name == ALL) savedList else savedList.filter { tabOf(it) == name }

    /**
     * Removes [item]: a video of the service through it (the screen fetches again on success), a drug
     * page or an article from the content store, an episode from the user's saved episodes.
     */
    fun deleteSavedItem(context: AppCompatActivity, item: Any) {
        when {
            item is Cache && item.transactionId != 0L -> viewModelScope.launch { deleteVideoFromApi(context, item) }
            item is Cache -> {
                SaveUrlArticleManager(context).unSaveContent(item.url, item.type == Cache.VIDEO, false)
                getAllSavedArticles(context)
            }
            item is DrugCache -> {
                context.contentResolver.delete(DrugCache.DrugCaches.CONTENT_URI, "contentId = ?", arrayOf(item.contentId.toString()))
                getAllSavedArticles(context)
            }
            item is CalcArticle -> {
                context.contentResolver.delete(CalcArticle.CalcArticles.CONTENT_URI, "calcId = ?", arrayOf(item.calcId))
                getAllSavedArticles(context)
            }
            item is PodcastEpisodeRow -> viewModelScope.launch {
                deletePodcast(context, item.guid)
                savedPodcasts = savedPodcasts - item
                getAllSavedArticles(context)
            }
        }
    }
}
