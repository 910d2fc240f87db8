/*
 * Maps personalized content records to FFQItem values field by field, using the teaser as the
 * description and converting contentId to Int for both id and contentId.
 */
package wbmd.mobile.eed.models

val PersoContentData.toFFQItem: FFQItem
    get() = FFQItem(
        id = this.contentId.toInt(),
        contentId = this.contentId.toInt(),
        title = this.title,
        description = this.teaser,
        publishDate = this.publicationDate,
        url = this.uri,
        conditionId = this.aspenNid,
        isSponsored = this.isSponsored
    )

val List<PersoContentData>.toFFQItemList: List<FFQItem>
    get() = this.map { it.toFFQItem }
