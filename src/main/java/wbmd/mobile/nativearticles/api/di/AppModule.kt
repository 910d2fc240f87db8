/*
 * Builds the Koin module for native articles: managers and services are registered inside an
 * ArticleScope block, and the ViewModel definition resolves every dependency from
 * ArticleModule.scope. Several definitions return lambdas instead of instances, so the ViewModel
 * can later create audio, video, form, presentation and effect managers bound to a CoroutineScope
 * it supplies. Optional host bindings use getOrNull and become null when absent. Dependencies
 * resolved with get must be registered in the graph, or building the ViewModel throws.
 */
package wbmd.mobile.nativearticles.api.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import wbmd.mobile.nativearticles.domain.ArticleScreenState
import wbmd.mobile.nativearticles.domain.presentation.ComponentProjection
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import wbmd.mobile.nativearticles.ArticleModule
import wbmd.mobile.nativearticles.api.ArticleAdsDelegate
import wbmd.mobile.nativearticles.api.ArticleParams
import wbmd.mobile.nativearticles.api.handlers.NavigationHandler
import wbmd.mobile.nativearticles.api.handlers.ShareHandler
import wbmd.mobile.nativearticles.api.providers.AnalyticsProvider
import wbmd.mobile.nativearticles.api.providers.SaveUrlArticleManager
import wbmd.mobile.nativearticles.domain.ArticleEffectManager
import wbmd.mobile.nativearticles.domain.analytics.EventTrackingManager
import wbmd.mobile.nativearticles.domain.audio.ArticleAudioManager
import wbmd.mobile.nativearticles.domain.engagement.EngagementConfig
import wbmd.mobile.nativearticles.domain.engagement.EngagementManager
import wbmd.mobile.nativearticles.domain.error.ArticleErrorMapper
import wbmd.mobile.nativearticles.domain.image.ArticleImageManager
import wbmd.mobile.nativearticles.domain.parser.ArticleParser
import wbmd.mobile.nativearticles.domain.parser.DefaultArticleParser
import wbmd.mobile.nativearticles.domain.presentation.ArticlePresentationManager
import wbmd.mobile.nativearticles.domain.qna.FormManager
import wbmd.mobile.nativearticles.domain.toast.ArticleToastManager
import wbmd.mobile.nativearticles.domain.tooltip.TooltipConfig
import wbmd.mobile.nativearticles.domain.tooltip.TooltipManager
import wbmd.mobile.nativearticles.domain.transformer.ArticleTransformer
import wbmd.mobile.nativearticles.domain.transformer.DefaultArticleTransformer
import wbmd.mobile.nativearticles.domain.video.ArticleVideoManager
import wbmd.mobile.nativearticles.presentation.navigation.FragmentResultRouter
import wbmd.mobile.nativearticles.presentation.viewmodel.ArticleViewModel

val appModule = module {

    // Definitions in this block resolve only from an ArticleScope instance. Scoped entries give
    // one instance per scope, while factory entries build a new object on every lookup.
    scope<ArticleScope> {

        // --- Modular Domain Components ---
        scoped { ArticleToastManager() }
        // Unlike the scoped toast manager above, each resolution here yields a fresh image
        // manager.
        factory { ArticleImageManager() }

        // The following factories hand out builders that create a manager for a given coroutine scope
        factory(qualifier = named("audio_manager_factory")) {
            // The label makes the elvis return null from this lambda rather than from the
            // definition, so the builder's result is nullable. The player lookup runs each time
            // the builder is invoked, not when the builder is fetched.
            audioFactory@{ scope: CoroutineScope ->
                // No audio manager without a player factory provided by the host app
                ArticleAudioManager(androidContext(), scope, getOrNull() ?: return@audioFactory null)
            }
        }
        
        // The third argument is passed straight from getOrNull, so a video manager is always built
        // and receives null when that binding is missing.
        factory(qualifier = named("video_manager_factory")) {
            { scope: CoroutineScope ->
                ArticleVideoManager(
                    androidContext(),
                    scope,
                    getOrNull()
                )
            }
        }
        
        // Falls back to TooltipConfig.Default when the host registers no TooltipConfig, so the
        // config never blocks creation.
        factory { TooltipManager(context = androidContext(), config = getOrNull<TooltipConfig>() ?: TooltipConfig.Default) }

        // The get calls sit inside the returned lambda, so a missing QnA API or config fails only
        // when the builder is invoked. toastManager resolves the scoped ArticleToastManager shared
        // within this scope.
        factory(qualifier = named("form_manager_factory")) {
            { coroutineScope: CoroutineScope ->
                FormManager(
                    scope = coroutineScope,
                    qnAApi = get(),
                    config = get(),
                    toastManager = get()
                )
            }
        }

        // Koin returns only the function; the caller passes both the coroutine scope and the
        // projection list at construction time.
        factory(qualifier = named("presentation_manager_factory")) {
            { coroutineScope: CoroutineScope, projections: List<ComponentProjection> ->
                ArticlePresentationManager(coroutineScope, projections)
            }
        }

        // As with the presentation builder, the caller passes its own screen-state StateFlow when
        // invoking the lambda.
        factory(qualifier = named("effect_manager_factory")) {
            { coroutineScope: CoroutineScope, screenState: StateFlow<ArticleScreenState> ->
                ArticleEffectManager(coroutineScope, screenState)
            }
        }

        // --- Engagement Manager (Scoped) ---
        factory {
            // Without an EngagementConfig this definition yields null, which is why the ViewModel
            // looks it up with getOrNull. The like, comment, email-alert and auth dependencies may
            // each be null, while the remaining four must resolve.
            getOrNull<EngagementConfig>()?.let { config ->
                EngagementManager(
                    context = androidContext(),
                    config = config,
                    likeApi = getOrNull(),
                    commentApi = getOrNull(),
                    emailAlertApi = getOrNull(),
                    authProvider = getOrNull(),
                    router = get(),
                    retrostash = get(),
                    json = get(),
                    toastManager = get()
                )
            }
        }

        // --- Core Services (Scoped) ---
        factory { (params: ArticleParams) ->
            EventTrackingManager(
                getOrNull<AnalyticsProvider>(),
                androidContext(),
                params
            )
        }

        // host_name is an optional named binding; when it is absent, the mapper receives null.
        factory {
            ArticleErrorMapper(
                hostName = getOrNull(named("host_name"))
            )
        }

        // Bound under the interface type, so transformer = get() in the parser definition below
        // resolves to this implementation.
        factory<ArticleTransformer> {
            DefaultArticleTransformer(json = get())
        }

        // Each parser lookup also builds a fresh transformer, because both definitions are
        // factories.
        factory<ArticleParser> {
            DefaultArticleParser(
                json = get(),
                transformer = get()
            )
        }

        // Scoped, so every consumer in one ArticleScope instance gets the same router.
        scoped { FragmentResultRouter() }
    }

    // --- Presentation Layer (ViewModel - accessed from root scope) ---
    viewModel { (params: ArticleParams) ->
        val scope = ArticleModule.scope
        // ArticleModule.scope is read when the ViewModel is created, so that scope must already
        // exist. eventTrackingManager forwards the same params via parametersOf to satisfy that
        // factory's destructured parameter. Named get calls fail if their qualifiers, such as
        // additional_supported_content_types, are unregistered.
        ArticleViewModel(
            params = params,
            logo = scope.getOrNull(named("logo")),
            shareHandler = scope.getOrNull<ShareHandler>(),
            repository = scope.get(),
            videoManagerFactory = scope.get(qualifier = named("video_manager_factory")),
            audioManagerFactory = scope.get(qualifier = named("audio_manager_factory")),
            imageManager = scope.get(),
            saveUrlArticleManager = scope.getOrNull<SaveUrlArticleManager>(),
            urlNavigationHandler = scope.get(),
            navigationHandler = scope.getOrNull<NavigationHandler>(),
            engagementManager = scope.getOrNull<EngagementManager>(),
            formManagerFactory = scope.get(qualifier = named("form_manager_factory")),
            presentationManagerFactory = scope.get(qualifier = named("presentation_manager_factory")),
            effectManagerFactory = scope.get(qualifier = named("effect_manager_factory")),
            adsDelegate = scope.getOrNull<ArticleAdsDelegate>(),
            tooltipManager = scope.getOrNull<TooltipManager>(),
            eventTrackingManager = scope.get(parameters = { parametersOf(params) }),
            errorMapper = scope.get(),
            parser = scope.get(),
            hiddenElements = scope.get(),
            additionalSupportedContentTypes = scope.get(qualifier = named("additional_supported_content_types")),
            toastManager = scope.get()
        )
    }
}
