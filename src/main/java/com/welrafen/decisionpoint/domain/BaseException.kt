/*
 * Exception with a mutable numeric code and an optional description, not passed as its message.
 */
package com.welrafen.decisionpoint.domain

class BaseException( var code: Int,  var description: String? = null ) : Exception()
