package wbmd.mobile.nativearticles.presentation.navigation

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

/**
 * Small announcement bus for fragment results.
 *
 * Results are forwarded to [results] collectors only while at least one receiver
 * has registered itself as active through [incrementActive].
 */
public class FragmentResultRouter {
  public data class Result(
     val key: String,
     val data: Map<String, String?>,
  )

  /**
   * With no subscriber, emit returns at once and drops the result.
   */
  private val _results = MutableSharedFlow<Result>(extraBufferCapacity = 1)
  private val _activeCount = MutableStateFlow(0)

  public val activeCount: StateFlow<Int> = _activeCount.asStateFlow()

  @OptIn(ExperimentalCoroutinesApi::class)
  public val results: Flow<Result> =
     activeCount
        .map { it > 0 }
        .distinctUntilChanged()
        .transformLatest { active ->
           if (active) emitAll(_results)
        }

  public suspend fun emit(result: Result) {
    _results.emit(result)
  }

  // Suspends until a receiver becomes active and then until all receivers are gone.
  public suspend fun awaitClose() {
    // Returns at once if a receiver is already active.
    activeCount.first { it > 0 }
    activeCount.first { it == 0 }
  }

  public fun incrementActive() {
    _activeCount.update { it + 1 }
  }

  public fun decrementActive() {
    _activeCount.update { it - 1 }
  }
}
