package wbmd.mobile.eed.core

/**
 * actions fired as inputs for what a client should do in the drivers. Example, how to show the ffq screen
 */
sealed class DriverActionOutput : ActionOutput() {
    object LoadedView : DriverActionOutput()
    object ShowPodcastHub : DriverActionOutput()
    object ShowFFQFeed : DriverActionOutput()
    object ShowScribe : DriverActionOutput()

    companion object {
        @JvmField
        var ShowFFQFeedScreen: DriverActionOutput = ShowFFQFeed

        @JvmField
        var ShowPodcastHubScreen: DriverActionOutput = ShowPodcastHub

        @JvmField
        var LoadedViewScreen: DriverActionOutput = LoadedView

        @JvmField
        var ShowScribeScreen: DriverActionOutput = ShowScribe
    }
}
