/*
 * Loads search filters by passing the context, start date and both callbacks straight to the
 * repository's callback-style getFilters overload, with no extra handling.
 */
package com.beltenex.raltelor.live.explorelivevents.domain.usecases

import android.content.Context
import com.beltenex.raltelor.live.explorelivevents.data.models.SearchFilter
import com.beltenex.raltelor.live.explorelivevents.domain.common.UseCase

class GetFiltersUseCaseImpl : UseCase(), GetFiltersUseCase {
    override fun getFilters(
        context: Context,
        startDate: String?,
        onSuccess: (Pair<List<SearchFilter>, List<String>>) -> Unit,
        onError: (String) -> Unit
    ) {
        getRepository().getFilters(context, startDate, onSuccess, onError)
    }
}
