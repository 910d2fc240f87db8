/*
 * Koin module that builds a new QuizNativeViewModel for each request, injected with the shared
 * PersoApiRepository.
 */
package wbmd.mobile.eed.di

import org.koin.dsl.module
import wbmd.mobile.eed.service.PersoApiRepository
import wbmd.mobile.eed.ui.ffqList.QuizNativeViewModel

val viewModelModule = module {
    factory {
        QuizNativeViewModel(get<PersoApiRepository>())
    }
}
