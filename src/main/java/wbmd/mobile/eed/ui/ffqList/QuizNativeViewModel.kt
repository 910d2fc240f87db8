/*
 * Drives a paged quiz list for a Compose screen: a paginator fetches pages from the repository,
 * and its callbacks fold loading flags, errors and new items into the observable state.
 * initPagination must run once before loadNextQuizzes, which asks for another page only while
 * nothing is loading and the end is not reached.
 */
package wbmd.mobile.eed.ui.ffqList

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import wbmd.mobile.eed.models.ContentFeedResponse
import wbmd.mobile.eed.models.toFFQItem
import wbmd.mobile.eed.service.AppError
import wbmd.mobile.eed.service.PersoApiRepository
import wbmd.mobile.eed.utils.DefaultPaginator

class QuizNativeViewModel(
    private val persoApiRepository: PersoApiRepository
) : ViewModel() {
    var state by mutableStateOf(ScreenState())

    /**
     * Set only by initPagination, so calling loadNextQuizzes first throws because this lateinit is
     * still unassigned.
     */
    private lateinit var paginator: DefaultPaginator<Int, ContentFeedResponse>
    private val ITEMS_PER_PAGE = 50

    fun initPagination() {
        paginator = DefaultPaginator(
            initialKey = state.page,
            onLoadUpdated = { state = state.copy(isLoading = it) },
            onRequest = { nextPage ->
                delay(300)

                persoApiRepository.getQuizzes(page = nextPage.toString(), limit = ITEMS_PER_PAGE.toString())
            },
            getNextKey = {
                state.page + 1
            },
            onError = {
                state = state.copy(error = when(it) {
                    is AppError.Parsing -> it.errorMessage
                    is AppError.Timeout -> it.errorMessage
                    is AppError.NetworkUnreachable -> it.errorMessage
                    else -> null
                })
            },
            onSuccess = { response, nextPage ->
                state = state.copy(
                    quizzes = state.quizzes + response.data.map {
                        with(it) {
                            it.toFFQItem
                        }
                    }.sortedByDescending {
                        // Only the new page is sorted, with sponsored items first, before it is
                        // appended, so earlier pages keep their order. The end is reached when the
                        // page just loaded equals the reported page count, for example page 3 of
                        // 3.
                        it.isSponsored
                    },
                    endedReached = response.metadata.pageCount == state.page,
                    page = nextPage
                )
            }
        )

        loadNextQuizzes()
    }

    fun loadNextQuizzes() = viewModelScope.launch {
        if (!state.isLoading && !state.endedReached) {
            paginator.loadNextItems()
        }
    }
}
