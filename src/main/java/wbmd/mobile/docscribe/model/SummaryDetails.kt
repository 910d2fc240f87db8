package wbmd.mobile.docscribe.model

import android.os.Parcelable

/**
 * Base interface for summary details.
 */
interface SummaryDetails: Parcelable
