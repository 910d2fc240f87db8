// Stand-in for the calculator SDK's database content item (its core is absent from the tree): the
// search screen's calculator event carries one; no member of it is read in the build.
package com.welrafen.qxcalculator.model.db

open class DBContentItem
