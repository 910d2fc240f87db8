/*
 * Groups a module's id and name with the environments offered for it.
 */
package com.welrafen.environment.data

data class Module(
    var id: String,
    var name: String,
    val environments: ArrayList<Environment>
)
