/*
 * Models a table component of a native article for kotlinx serialization: a table holds optional
 * Data, whose rows list cells with text, header flags and span counts.
 */
package wbmd.mobile.nativearticles.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArticleTable(
    val type: String? = null,
    val data: Data? = null,
    override val anchorId: String? = null,
) : ArticleComponent {

    @Serializable
    data class Data(
        val rows: List<Row> = emptyList(),
        val hasHeader: Boolean = false,
        val caption: String? = null,
    )

    @Serializable
    data class Row(
        val cells: List<Cell> = emptyList(),
        val isHeader: Boolean = false,
    )

    @Serializable
    data class Cell(
        val content: String? = null,
        val isHeader: Boolean = false,
        @SerialName("colspan")
        val colSpan: Int = 1,
        @SerialName("rowspan")
        val rowSpan: Int = 1,
    )
}
