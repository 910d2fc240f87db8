/*
 * Contract for loading search filters for a start date, with failure reported as a plain String.
 */
package com.beltenex.raltelor.live.explorelivevents.domain.usecases

import android.content.Context
import com.beltenex.raltelor.live.explorelivevents.data.models.SearchFilter

interface GetFiltersUseCase {
    fun getFilters(context: Context, startDate: String?, onSuccess:(Pair<List<SearchFilter>, List<String>>)->Unit, onError:(String)->Unit)
}
