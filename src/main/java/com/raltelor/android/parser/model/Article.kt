package com.raltelor.android.parser.model

import android.os.Parcelable
import com.google.android.gms.ads.doubleclick.PublisherAdView
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A news or education (CME) article of a feed or search result, written from its callers: the
 * search buckets, recently viewed and the CME launches read these fields, and a whole Article
 * travels in a Bundle under "article".
 */
@Parcelize
class Article(
    @JvmField var mArticleId: String? = null,
    @JvmField var mTitle: String? = null,
    @JvmField var mLink: String? = null,
    @JvmField var mArticleImage: String? = null,
    @JvmField var mContentTypeDate: String? = null,
    @JvmField var mTcId: String? = null,
    // The old home's carousel: the cell's kind (1 promo, 2 and 3 slideshows, 4 industry
    // information), its header, labels and how it shows.
    @JvmField var mCellType: Int = 0,
    @JvmField var mIsEditorial: Boolean = false,
    @JvmField var mOrientationLock: String? = null,
    @JvmField var mJobCode: String? = null,
    @JvmField var mPublication: String? = null,
    @JvmField var mConfTag: String = "",
    @JvmField var mLegacy: Boolean = false,
    @JvmField var mCarouselHeaderTitle: String = "",
    @JvmField var mCarouselHeaderType: String = "",
    @JvmField var mCarouselHeaderColor: String? = null,
    @JvmField var mMustShowFullImage: Boolean = false,
    @JvmField var mHasLinkUrl: Boolean = false,
    @JvmField var mShowsCarouselPlaceholder: Boolean = false,
    @JvmField var mIsInlineAD: Boolean = false,
    // The news article page: the article's date (none for online articles; the news list's ad rows
    // carry the day they were made), teaser, the title of an industry information page and whether
    // it may be shared.
    @JvmField var mDate: Date? = null,
    @JvmField var mDescription: String? = null,
    @JvmField var mInfoTitle: String? = null,
    @JvmField var mShareable: Boolean = true,
    // The news list: an education item's credit, shown after its title.
    @JvmField var mCredit: String = ""
) : Parcelable {
    fun getTitle(): String? = mTitle

    /** The article's date as the lists show it; "" for an article with none (a featured or industry item). */
    fun getDate(): String = mDate?.let { SimpleDateFormat(DATE_FORMAT, Locale.US).format(it) } ?: ""

    fun setDate(date: String?) {
        mDate = date?.let { SimpleDateFormat(DATE_FORMAT, Locale.US).parse(it, ParsePosition(0)) }
    }

    /** The ad a carousel ad slot shows (kept on the screen, not parcelled). */
    @IgnoredOnParcel
    @JvmField
    var adView: PublisherAdView? = null

    private companion object {
        const val DATE_FORMAT = "MMM d, yyyy"
    }
}
