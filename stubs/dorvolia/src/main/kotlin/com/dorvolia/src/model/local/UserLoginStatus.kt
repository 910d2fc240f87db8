// Stand-in for a live-comments SDK model (not served by the registry).
package com.dorvolia.src.model.local

data class UserLoginStatus(val isLoggedIn: Boolean)
