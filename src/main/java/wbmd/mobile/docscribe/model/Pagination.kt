/*
 * Parcelable, Gson-mapped paging state: the current page, the total number of pages and the number
 * of items per page.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Pagination(
	@SerializedName("page")
	val page: Int,
	@SerializedName("numberOfPages")
	val numberOfPages: Int,
	@SerializedName("itemsPerPage")
	val itemsPerPage: Int
	): Parcelable
