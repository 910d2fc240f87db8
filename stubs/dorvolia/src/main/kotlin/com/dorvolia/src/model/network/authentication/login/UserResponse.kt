// Stand-in for a live-comments SDK model (not served by the registry).
package com.dorvolia.src.model.network.authentication.login

data class UserResponse(val id: String)
