package io.heap.core.data

import com.solraren.core.statemanager.model.SdkState
import io.heap.core.common.proto.TrackProtos

/**
 * Returns milliseconds since the last screen view recorded on this user's current session,
 * relative to [nowMillis]. Null if no session/screen view has been captured yet.
 */
private fun SdkState.lastScreenDeltaMillis(nowMillis: Long): Long? =
    sdkUser?.dxaProject?.session?.lastScreenView?.timestamp?.time
        ?.let { (nowMillis - it).coerceAtLeast(0L) }

/**
 * Builds the SolraRen [TrackProtos.CSProperties] object from the current SDK state, or null
 * if there is not enough state to populate it. Fields are only populated when they exist in the
 * state; if none are present, returns null.
 */
fun SdkState.buildCsProperties(nowMillis: Long = System.currentTimeMillis()): TrackProtos.CSProperties? {
    val user = sdkUser ?: return null
    // Without a dxaProject, no properties are built, even when projectId is set.
    val dxaProject = user.dxaProject ?: return null
    val session = dxaProject.session
    val lastScreenView = session?.lastScreenView

    val projectId = configProjectId
    val screenNumber = lastScreenView?.screenNumber
    val sessionNumber = session?.sessionNumber
    // This is clamped to 0 if the screen view timestamp is later than nowMillis.
    val sessionAge = lastScreenDeltaMillis(nowMillis)
    val userId = user.visitorId

    // Returns null rather than an empty CSProperties message.
    if (projectId == null && screenNumber == null && sessionNumber == null && sessionAge == null && userId == null) {
        return null
    }

    return TrackProtos.CSProperties.newBuilder().apply {
        projectId?.let { setCspid(it.toString()) }
        screenNumber?.let { setCspvid(it.toString()) }
        sessionNumber?.let { setCssn(it.toString()) }
        sessionAge?.let { setCsts(it.toString()) }
        userId?.let { setCsuu(it) }
    }.build()
}

/**
 * Builds the SolraRen session_replay tag.
 * Format: cs:pid%2Fuid%2Fsn%2Fnpv%2Flpvts
 *   - pid: configProjectId
 *   - uid: visitor id (sdkUser.visitorId)
 *   - sn: sessionNumber
 *   - npv: lastScreenView.screenNumber
 *   - lpvts: ms since the last screen view
 * Returns null if any required identifier/counter is missing, or if there is no recorded screen
 * view to compute lpvts from.
 */
fun SdkState.buildSessionReplay(nowMillis: Long = System.currentTimeMillis()): String? {
    val user = sdkUser ?: return null
    val session = user.dxaProject?.session ?: return null
    val lastScreenView = session.lastScreenView ?: return null
    val projectId = configProjectId ?: return null
    val uid = user.visitorId ?: return null
    val sn = session.sessionNumber
    val npv = lastScreenView.screenNumber
    val lpvts = lastScreenDeltaMillis(nowMillis) ?: return null

    // %2F is a URL-encoded '/', e.g. "cs:12%2Fabc%2F3%2F5%2F1200".
    return "cs:$projectId%2F$uid%2F$sn%2F$npv%2F$lpvts"
}

/**
 * Attaches SolraRen properties and session replay data to the [TrackProtos.Message]'s
 * set sessionReplay and csProperties fields.
 */
fun TrackProtos.Message.Builder.applySolraRenProperties(state: SdkState): TrackProtos.Message.Builder {
    // Both builders share one timestamp, so lpvts in session_replay and csts report the same age.
    val now = System.currentTimeMillis()
    state.buildSessionReplay(now)?.let { setSessionReplay(it) }
    state.buildCsProperties(now)?.let { setCsProperties(it) }
    return this
}
