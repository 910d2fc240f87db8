/*
 * Shows a list of ad debug records in a RecyclerView, one text row per record, coloured by
 * outcome, and offers counts over the same list for summary figures. onCreateViewHolder inflates a
 * row and stores the parent's context, which onBindViewHolder and colorWordIfNeeded then use to
 * resolve colours. Binding picks background and text colours from the record's error, impressions
 * and latency flag, then passes its description to colorWordIfNeeded, which trims it, sets it on
 * the TextView and may colour one matching word. The counting methods only read the list.
 */
package com.welrafen.ads.debug

import android.content.Context
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.ads.R
import java.text.BreakIterator
import java.util.Locale

class AdDebugAdapter(
    private val list: List<AdDebugInfoApp>
) : RecyclerView.Adapter<AdDebugAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation throw if the inflated layout has no ad_debug_text view.
         */
        val textView = itemView.findViewById<TextView>(R.id.ad_debug_text)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ad_debug_item_layout, parent, false)
        ).also {
            context = parent.context
        }
    }

    /**
     * Assigned only in onCreateViewHolder; RecyclerView creates a holder before binding it, so
     * reads during binding find it set.
     */
    private lateinit var context: Context

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
          // Branches are checked in order, so an errored record that also has impressions is still
          // styled as an error row.
          list[position].run {
              val desc = description()

              if (errorMessage != null) {
                  // Error code 3 means no fill
                  if (errorCode == 3) {
                      holder.textView.setBackgroundColor(ContextCompat.getColor(context, R.color.debug_view_yellow_80_transparency))
                      holder.textView.setTextColor(ContextCompat.getColor(context, R.color.debug_view_blue_text))
                      // A null word means no span is added and the untrimmed description is shown.
                      desc.colorWordIfNeeded(holder.textView, null, null)
                  }
                  else {
                      holder.textView.setBackgroundColor(ContextCompat.getColor(context, R.color.debug_view_red_80_transparency))
                      holder.textView.setTextColor(ContextCompat.getColor(context, R.color.default_text_color))
                      // Only a standalone, exact-case "error" is coloured; "Error" or "errors"
                      // does not match.
                      desc.colorWordIfNeeded(holder.textView, "error", R.color.debug_view_red_text)
                  }
              }
              else if (impressions > 0) {
                  // The latency flag only switches between green and blue styling; neither case
                  // highlights a word.
                  if (!isLatencyHigh) {
                      holder.textView.setBackgroundColor(
                          ContextCompat.getColor(
                              context,
                              R.color.debug_view_green_80_transparency
                          )
                      )
                      holder.textView.setTextColor(
                          ContextCompat.getColor(
                              context,
                              R.color.default_text_color
                          )
                      )
                  }
                  else if (isLatencyHigh) {
                      holder.textView.setBackgroundColor(
                          ContextCompat.getColor(
                              context,
                              R.color.debug_view_blue_80_transparency
                          )
                      )
                      holder.textView.setTextColor(
                          ContextCompat.getColor(
                              context,
                              R.color.debug_view_indigo_text
                          )
                      )
                  }
                  desc.colorWordIfNeeded(holder.textView, null, null)
              }
              else if (impressions == 0) {
                  holder.textView.setBackgroundColor(
                      ContextCompat.getColor(
                          context,
                          R.color.debug_view_red_80_transparency
                      )
                  )
                  holder.textView.setTextColor(ContextCompat.getColor(context, R.color.default_text_color))
                  // "impressions" is a different word to the BreakIterator, so only the singular
                  // form gets coloured.
                  desc.colorWordIfNeeded(holder.textView, "impression", R.color.debug_view_red_text)
              }
          }
    }

    /**
     * A span is added only when both word and utils are non-null; utils is a colour resource id
     * resolved through the stored context.
     */
    private fun String.colorWordIfNeeded(textView: TextView, word: String?, utils: Int?) {
        var startIndex = 0
        var endIndex = this.length - 1
        var isWord = false

        // Trims like String.trim(): characters up to code 32 are skipped from the front until a
        // visible one, then from the back. For "  ad error \n", startIndex stops at 2 and endIndex
        // at 9, giving "ad error".
        while (startIndex <= endIndex) {
            val c = if (!isWord) this[startIndex] else this[endIndex]
            val isWhitespace = (c.toInt() <= 32)

            if (!isWord) {
                // First character is not whitespace. We found the start index of the substring.
                if (!isWhitespace) {
                    // Switch the context to handle the end of the string which is remaining.
                    isWord = true
                } else
                    startIndex++
            } else {
                // Last character is not whitespace. We found the end index of the substring.
                if (!isWhitespace) {
                    break
                }
                endIndex--
            }
        }

        // An empty or all-whitespace string leaves startIndex one past endIndex, so this yields ""
        // and the word loop does nothing.
        val getText = this.subSequence(startIndex, endIndex + 1).toString()

        textView.setText(getText, TextView.BufferType.SPANNABLE)

        // The cast holds because the text was set with BufferType.SPANNABLE.
        val spannable = textView.text as Spannable
        val iterator = BreakIterator.getWordInstance(Locale.US)
        iterator.setText(getText)
        var start = iterator.first()
        var end = iterator.next()
        while (end != BreakIterator.DONE) {
            val currentWord = getText.substring(start, end)
            // Segments starting with a space or punctuation are skipped; "ad error: 3" splits into
            // "ad", " ", "error", ":", " ", "3".
            if (Character.isLetterOrDigit(currentWord[0]) && currentWord == word && utils != null) {
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, utils)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            start = end
            end = iterator.next()
        }

        // Without a word the untrimmed receiver replaces the trimmed text; otherwise the trimmed,
        // possibly coloured spannable is set again.
        if (word == null) {
            textView.setText(this)
        }
        else {
            textView.setText(spannable)
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Banner records are those without nativeInfo; served means no errorMessage, whatever the
     * impression count.
     */
    fun totalNumberOfBannerAdsServed() = list.count {
        it.nativeInfo == null && it.errorMessage == null
    }

    fun totalNumberOfBannerAdsImpressions() = list.count {
        it.nativeInfo == null && it.errorMessage == null && it.impressions > 0
    }

    fun totalNumberOfNativeAdsServed() = list.count {
        it.nativeInfo != null && it.errorMessage == null
    }

    fun totalNumberOfNativeAdsImpression() = list.count {
        it.nativeInfo != null && it.errorMessage == null && it.impressions > 0
    }

    fun totalNumberOfAdCalls() = list.size

    fun totalNumberOfCodeServed() = list.count {
        it.errorMessage == null
    }

    /**
     * Unlike the banner and native impression counts, this includes errored records that report
     * impressions.
     */
    fun totalNumberOfImpressions() = list.count {
        it.impressions > 0
    }

    /**
     * Counts by error code alone, the same test as the no-fill branch when binding.
     */
    fun totalNumberOfNoFill() = list.count {
        it.errorCode == 3
    }
}
