/*
 * Binds the text field where the user types an AI search question. The field's hint color follows
 * dark mode. The send button appears only while the field has text. Keystrokes and send clicks go
 * to a listener, which may be absent.
 */
package com.raltelor.android.contentviewer.view_holders

import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.conversationalai.ConversationalAIHelper

/**
 * ViewHolder for the AI Search Input Field.
 */
class AiSearchInputFieldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    interface OnAiSearchInputFieldListener {
        fun onAiSearchInputFieldTextChange(text: String)
        fun onAiSearchInputFieldSendButtonClicked(text: String)
    }

    /**
     * While this is null, both callbacks are skipped.
     */
    private var mOnAiSearchInputFieldListener: OnAiSearchInputFieldListener? = null

    /**
     * Both views are nullable lookups, so a layout missing either id just skips that part of
     * binding.
     */
    private val typedText: EditText? = itemView.findViewById(R.id.typedText)
    private val sendButton: ImageButton? = itemView.findViewById(R.id.sendButton)

    /**
     * The field's one text watcher, added on the first bind; later binds keep it.
     */
    private var textWatcher: TextWatcher? = null

    fun bindItem() {
        typedText?.apply {
            hint = context.getString(R.string.ai_search_ask_a_question)
            val isDarkTheme = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES
            setHintTextColor(ConversationalAIHelper.conversationalAIColors(isDarkTheme).disabled.toArgb())
            textSize = 16f
            visibility = View.VISIBLE

            // The guard keeps a recycled holder from stacking watchers, which would report each
            // keystroke once per bind.
            if (textWatcher == null) addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    sendButton?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                    mOnAiSearchInputFieldListener?.onAiSearchInputFieldTextChange("$s")
                }
                override fun afterTextChanged(s: Editable?) {}
            }.also { textWatcher = it })
        }

        sendButton?.apply {
            // A text watcher fires only on changes, so a rebound row that already has text would
            // otherwise keep a stale button state.
            visibility = if (typedText?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener {
                // The text is captured before clearing. Clearing fires the watcher first, which
                // hides the button and reports "" before the send callback gets this text.
                val text = "${typedText?.text}"
                typedText?.setText("")
                mOnAiSearchInputFieldListener?.onAiSearchInputFieldSendButtonClicked(text)
            }
        }
    }

    fun setOnAiSearchInputFieldListener(listener: OnAiSearchInputFieldListener?) {
        mOnAiSearchInputFieldListener = listener
    }
}
