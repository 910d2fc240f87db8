/*
 * Registers ten URL scheme handlers and the URL navigation handler in the Koin scope keyed by
 * ArticleScope. Each handler is a factory, so every lookup builds a new instance. The scoped list
 * asks for one of each in a fixed order, so it is built once per scope instance and then reused.
 * UrlNavigationHandlerImpl is also scoped, and it gets that same list through the shared
 * qualifier.
 */
package wbmd.mobile.nativearticles.api.di

import org.koin.core.qualifier.named
import org.koin.dsl.module
import wbmd.mobile.nativearticles.api.handlers.NavigationHandler
import wbmd.mobile.nativearticles.data.navigation.UrlNavigationHandlerImpl
import wbmd.mobile.nativearticles.data.navigation.handlers.ActivityTrackerHandler
import wbmd.mobile.nativearticles.data.navigation.handlers.AdRefreshHandler
import wbmd.mobile.nativearticles.data.navigation.handlers.CustomUrlHandler
import wbmd.mobile.nativearticles.data.navigation.handlers.EmailSchemeHandler
import wbmd.mobile.nativearticles.data.navigation.handlers.ExternalBrowserHandler
import wbmd.mobile.nativearticles.data.navigation.handlers.GeoLocationSchemeHandler
import wbmd.mobile.nativearticles.data.navigation.handlers.LaunchArticleHandler
import wbmd.mobile.nativearticles.data.navigation.handlers.MediaFileHandler
import wbmd.mobile.nativearticles.data.navigation.handlers.SlideshowHandler
import wbmd.mobile.nativearticles.data.navigation.handlers.TelephoneSchemeHandler
import wbmd.mobile.nativearticles.domain.navigation.SchemeHandler
import wbmd.mobile.nativearticles.domain.navigation.UrlNavigationHandler

/**
 * Both the list definition and its lookup use this qualifier. If the two names differ, Koin cannot
 * resolve the list and throws when it builds UrlNavigationHandlerImpl.
 */
private const val SCHEME_HANDLERS = "schemeHandlers"

/**
 * Registers the URL scheme handlers and the [UrlNavigationHandler] within the [ArticleScope].
 *
 * Each scheme handler is a factory; the ordered handler list and the
 * [UrlNavigationHandler] built from it are scoped.
 */
val handlerModule = module {
    scope<ArticleScope> {
        factory { TelephoneSchemeHandler() }
        factory { EmailSchemeHandler(getOrNull<NavigationHandler>()) }
        factory { GeoLocationSchemeHandler() }
        factory { ExternalBrowserHandler() }
        factory { MediaFileHandler(getOrNull<NavigationHandler>()) }
        // Like the other handlers, this one uses getOrNull, so the handler list still resolves
        // when no NavigationHandler is available in the scope.
        factory { ActivityTrackerHandler(getOrNull<NavigationHandler>()) }
        factory { AdRefreshHandler() }
        factory { SlideshowHandler(getOrNull<NavigationHandler>()) }
        factory { CustomUrlHandler(getOrNull<NavigationHandler>()) }
        factory { LaunchArticleHandler() }
        // The handlers are factories, but this list is scoped, so the instances inside it live as
        // long as the scope. The order written here is the order UrlNavigationHandlerImpl
        // receives.
        scoped<List<SchemeHandler>>(named(SCHEME_HANDLERS)) {
            listOf(
                get<TelephoneSchemeHandler>(),
                get<EmailSchemeHandler>(),
                get<GeoLocationSchemeHandler>(),
                get<ExternalBrowserHandler>(),
                get<MediaFileHandler>(),
                get<ActivityTrackerHandler>(),
                get<AdRefreshHandler>(),
                get<SlideshowHandler>(),
                get<CustomUrlHandler>(),
                get<LaunchArticleHandler>(),
            )
        }
        // Koin infers the type List<SchemeHandler> from the constructor parameter. The named
        // qualifier picks the scoped list above.
        scoped<UrlNavigationHandler> {
            UrlNavigationHandlerImpl(
                schemeHandlers = get(named(SCHEME_HANDLERS)),
            )
        }
    }
}
