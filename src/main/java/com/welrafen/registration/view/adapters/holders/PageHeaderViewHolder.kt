/*
 * Fills the page header row from the view model's processed page fields. The title comes from the
 * field with id pageTitle, and the body text comes from the first of three candidate ids whose
 * label is not null. Each text view is hidden when its text is null or empty. On the login screen
 * of an authentication activity, outside the forgot-password view, the title is enlarged.
 */
package com.welrafen.registration.view.adapters.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.welrafen.registration.R
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.view.fragments.LoginFragment
import com.welrafen.registration.viewmodel.BaseViewModel

class PageHeaderViewHolder(v: View, private val activity: FragmentActivity?) :
    BaseRegViewHolder(v) {

    private val pageTitle: TextView? = v.findViewById(R.id.pg_title)
    private val pageHeadText: TextView? = v.findViewById(R.id.pg_head_text)

    fun onBind(fieldViewModel: BaseViewModel?) {
        // With no view model the views keep whatever text and visibility they already had.
        if (fieldViewModel == null) return

        val pageTitleVal =
            fieldViewModel.processedPageFields?.firstOrNull { it.id == "pageTitle" }
                ?.label
        var pageHeadTextValue: String? = null
        // The first of these fields that has a label supplies the header text
        for (id in listOf(
            "pageHeadText",
            "pageText",
            "rspSubTitle",
        )) {
            val tempValue =
                fieldViewModel.processedPageFields?.firstOrNull { field -> field.id == id }
                    ?.label
            // A label that is empty but not null still ends the search, and the check below then
            // hides the view.
            if (tempValue != null) {
                pageHeadTextValue = tempValue
                break
            }
        }
        this.pageTitle?.setVisible(!pageTitleVal.isNullOrEmpty())
        this.pageHeadText?.setVisible(!pageHeadTextValue.isNullOrEmpty())
        this.pageTitle?.text = pageTitleVal
        this.pageHeadText?.text = pageHeadTextValue
        // TextView.textSize is in sp units, and this branch is the only place the title size is
        // changed.
        if (activity is BaseAuthenticationActivity) {
            if(activity.regFormFragment is LoginFragment && !activity.isShowingForgotPassword()) {
                pageTitle?.textSize = 24f
            }
        }
    }

    /**
     * The header has no input, so the error state is ignored.
     */
    override fun onShowError(isError: Boolean) {

    }

    companion object {
        /**
         * Inflated with attachToRoot false, so layout params come from the parent but the view is
         * not added to it here.
         */
        fun create(parent: ViewGroup, activity: FragmentActivity?): PageHeaderViewHolder {
            return PageHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_header_layout, parent,
                    false
                ), activity
            )
        }
    }

}
