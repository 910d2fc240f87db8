package wbmd.mobile.eed.core

import androidx.compose.runtime.Composable
import org.koin.java.KoinJavaComponent
import wbmd.mobile.eed.core.provider.EEDProviderImpl
import wbmd.mobile.eed.theme.EEDColor
import wbmd.mobile.eed.theme.EEDView

object EEDManager {
    /**
     * Resolved from Koin lazily, on first access rather than when the object is created.
     */
    private val remoteConfig: RemoteConfig by KoinJavaComponent.inject(RemoteConfig::class.java)

    /**
     * Gets screen configurations and matches them against a [EEDScreenType]
     * Gets their view configurations and filters them by [EEDPosition]
     *
     * @param screenType: the screen to look for configurations
     * @param position: the position of the views to return
     * @param config: optional key of the screen configurations to fetch
     */
    fun viewTypeConfigs(
        screenType: EEDScreenType,
        position: EEDPosition,
        config: String? = null,
    ): List<EEDViewConfig> {
        // Fetched again on every call; nothing is cached here.
        val screenConfigs = remoteConfig.fetchScreenConfigs(config)
        // Views from every screen config matching screenType are merged in config order, then
        // filtered by position. The result is empty if nothing matches.
        return screenConfigs
            .filter { it.screenType == screenType }
            .flatMap { it.views }
            .filter { it.position == position }
    }

    /**
     * Creates a new provider on each composition and invokes the returned composable at once.
     */
    @Composable
    fun <T : ActionOutput, L : EEDColor<L>, E : EEDView<T, L>> GetView(
        configs: List<EEDViewConfig>,
        eedView: E
    ) = EEDProviderImpl<T, EEDViewListener<T>, L>().view(configs, eedView)()
}
