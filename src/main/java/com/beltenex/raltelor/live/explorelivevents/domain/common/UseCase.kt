package com.beltenex.raltelor.live.explorelivevents.domain.common

import com.beltenex.raltelor.live.explorelivevents.domain.repository.Repository
import com.beltenex.raltelor.live.explorelivevents.domain.repository.RepositoryImpl

/**
 * Base of the use cases: gives them the repository they forward to.
 */
abstract class UseCase(private val repository: Repository = RepositoryImpl()) {
    protected fun getRepository(): Repository = repository
}
