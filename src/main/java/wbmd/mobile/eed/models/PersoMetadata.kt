/*
 * Carries paging details for a JSON result, which Gson fills from the keys locale, rows, page and
 * page_count.
 */
package wbmd.mobile.eed.models

import com.google.gson.annotations.SerializedName

data class PersoMetadata(
    @SerializedName("locale")
    val locale : String,
    @SerializedName("rows")
    val rows: Int,
    @SerializedName("page")
    val page: Int,
    @SerializedName("page_count")
    val pageCount: Int
)
