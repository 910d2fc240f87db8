// Stand-in for the calculator SDK's database content item (its core is absent from the tree): the search
// screen's calculator event carries one, and the content store answers its items (ContentItem) as one.
package com.welrafen.qxcalculator.model.db

import java.io.Serializable

open class DBContentItem(var identifier: String = "") : Serializable {
    var name: String = ""
}
