package wbmd.mobile.sso.shared.api.request

import wbmd.mobile.sso.shared.api.manager.ApiManager

/**
 * Base of every request class: the ApiManager it sends through can be swapped.
 */
interface Request {
    var apiManager: ApiManager
}
