/*
 * Feeds a RecyclerView table of contents whose list starts with a header row, then an optional AI
 * prompt card row, then the article's Sect1 sections. setData builds the list by inserting
 * placeholder Sect1 items marked by id. getItemViewType reads those ids back, so
 * onCreateViewHolder and onBindViewHolder branch on the same three cases. The header and card rows
 * read article data and prompts from the shared view model and report taps through the delegate.
 * The text size is held in adapter state and applied to rows each time they bind.
 */
package com.raltelor.android.reference.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Divider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.conversationalai.ConversationalAIHelper
import com.raltelor.android.databinding.ClinrefArticleTocHeaderBinding
import com.raltelor.android.reference.interfaces.ReferenceTOCDataListDelegate
import com.raltelor.android.reference.model.Sect1
import com.raltelor.android.reference.viewholders.TOCItemViewHolder
import com.raltelor.android.reference.viewmodels.ClinicalReferenceArticleViewModel
import com.raltelor.android.util.StringUtil
import com.welrafen.conversationalai.ui.components.InputWithPrompts

class ReferenceTOCDataAdapter(
	private val delegate: ReferenceTOCDataListDelegate,
	private val crLandingViewModel: ClinicalReferenceArticleViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	companion object {
		/**
		 * View-type keys for the placeholder rows; they only need to differ from the value the
		 * base class returns for plain section rows.
		 */
		private const val TYPE_TOC_HEADER = 123
		private const val SECTION_ITEM_TOC_HEADER_ID = "toc_header_id"

		private const val TYPE_AI_CARD = 456
		private const val SECTION_ITEM_TYPE_AI_CARD_ID = "toc_ai_card_id"
	}

	/**
	 * Holds the placeholder rows as well as the article sections, so adapter positions are offset
	 * from the list passed to setData.
	 */
	var sections: ArrayList<Sect1> = arrayListOf()
	/**
	 * Stays -1 until setTextSizeIndex is called and is passed unchanged to every row.
	 */
	private var textSize = -1
	private var isNightMode = false

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		return when (viewType) {
			TYPE_TOC_HEADER -> {
				val tocHeaderBinding = ClinrefArticleTocHeaderBinding.inflate(
					LayoutInflater.from(parent.context), parent, false
				)
				TocHeaderViewHolder(tocHeaderBinding)
			}

			TYPE_AI_CARD -> {
				val aiCard = ComposeView(parent.context)
				AICardViewHolder(aiCard)
			}

			else -> {
				val v = inflater.inflate(R.layout.toc_adapter_item, parent, false)
				TOCItemViewHolder(v)
			}
		}
	}

	override fun getItemCount(): Int {
		return sections.size
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (holder.itemViewType) {
			TYPE_TOC_HEADER -> {
				(holder as TocHeaderViewHolder).bindData()
			}

			TYPE_AI_CARD -> {
				(holder as AICardViewHolder).bindData()
			}

			else -> {
				// The position indexes the full list, and the size passed along counts the header
				// and card rows too.
				val item = sections[position]
				(holder as TOCItemViewHolder).bindData(
					item, delegate, textSize, isNightMode, position, sections.size
				)
			}
		}
	}

	override fun getItemViewType(position: Int): Int {
		// Sections with a null id or any other id fall through to the default section type.
		sections[position].id?.let {
			if (it == SECTION_ITEM_TOC_HEADER_ID) {
				return TYPE_TOC_HEADER
			} else if (it == SECTION_ITEM_TYPE_AI_CARD_ID) {
				return TYPE_AI_CARD
			}
		}
		return super.getItemViewType(position)
	}

	fun setData(data: ArrayList<Sect1>) {
		// Indexes are set from positions in data before the placeholders are added; with the AI
		// card enabled, data[0] gets index 0 but shows at adapter position 2.
		data.withIndex().forEach { it.value.index = it.index }
		sections.clear()
		// The header row and the optional AI card row precede the article sections
		sections.add(createCustomSectionItem(SECTION_ITEM_TOC_HEADER_ID))
		// The flag is read only here, so a change takes effect on the next setData call.
		if (ConversationalAIHelper.isConditionsAiEntryPointEnabled()) {
			sections.add(createCustomSectionItem(SECTION_ITEM_TYPE_AI_CARD_ID))
		}
		sections.addAll(data)
		// Every row is rebound because the whole list, including placeholders, was replaced.
		notifyDataSetChanged()
	}

	private fun createCustomSectionItem(id: String): Sect1 {
		return Sect1().also { it.id = id }
	}

	fun setTextSizeIndex(textSizeIndex: Int) {
		// A full refresh lets the header labels and every section row pick up the new size on
		// rebind.
		textSize = textSizeIndex
		notifyDataSetChanged()
	}

	inner class TocHeaderViewHolder(private val binding: ClinrefArticleTocHeaderBinding) :
		RecyclerView.ViewHolder(binding.root) {
		fun bindData() {
			binding.articleName.text = crLandingViewModel.crArticle?.title
			val content = crLandingViewModel.crArticle?.content
			// The update row is hidden when the article or its lastUpdate is missing or empty.
			if (StringUtil.isNotEmpty(content?.lastUpdate)) {
				binding.dateUpdated.text = content?.lastUpdate
				binding.updateLayout.visibility = View.VISIBLE
			} else {
				binding.updateLayout.visibility = View.GONE
			}
			// Contributors are matched on typeLabel ignoring case; a later contributor with the
			// same label overwrites an earlier one, and other labels are ignored.
			content?.contributors?.iterator()?.let {
				while (it.hasNext()) {
					val contributor = it.next()
					if (contributor != null && contributor.author != null && StringUtil.isNotEmpty(
							contributor.author
						)
					) {
						val label = contributor.typeLabel
						if (label.equals("Author", ignoreCase = true)) {
							binding.author.text = contributor.author
							binding.authorLayout.visibility = View.VISIBLE
						} else if (label.equals("Chief Editor", ignoreCase = true)) {
							binding.chiefEditor.text = contributor.author
							binding.chiefLayout.visibility = View.VISIBLE
						}
					}
				}
			}

			crLandingViewModel.changeHeaderTextSize(binding.dateUpdated, textSize)
			crLandingViewModel.changeHeaderTextSize(binding.updateLabel, textSize)
			crLandingViewModel.changeHeaderTextSize(binding.author, textSize)
			crLandingViewModel.changeHeaderTextSize(binding.authorLabel, textSize)
			crLandingViewModel.changeHeaderTextSize(binding.chiefEditor, textSize)
			crLandingViewModel.changeHeaderTextSize(binding.chiefLabel, textSize)
			itemView.setOnClickListener {
				delegate.onTocHeaderClicked()
			}
		}
	}

	inner class AICardViewHolder(private val composeView: ComposeView) :
		RecyclerView.ViewHolder(composeView) {

		fun bindData() {
			// Disposal is tied to the lifecycle of the hosting view tree, so the composition is
			// not disposed when the card scrolls off screen.
			composeView.setViewCompositionStrategy(
				ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
			)
			// Each bind replaces the card's content with prompts freshly read from the view model.
			composeView.setContent {
				Column {
					// The question and index chosen in the prompt component go straight to the
					// delegate.
					InputWithPrompts(
						crLandingViewModel.conditionInitialPrompts,
						onSendClick = { question, index ->
							delegate.onAICardClicked(question, index)
						}
					)

					Divider(color = colorResource(R.color.toc_list_divider))
				}
			}
		}
	}
}
