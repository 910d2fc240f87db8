/*
 * Shows a list of ProcessedRegField items in a RecyclerView as form rows, one row per field. Each
 * field's type string picks a layout resource id in getItemViewType, and that id is used as the
 * view type. onCreateViewHolder turns the id back into a matching holder, and onBindViewHolder
 * passes the field and the shared view model to the holder based on its class. If no view model
 * was passed in, one is looked up from formType when the adapter is attached, and attaching also
 * sets areFieldsEnabled to true.
 */
package com.welrafen.registration.view.adapters

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.welrafen.registration.R
import com.welrafen.registration.view.adapters.holders.CheckboxFieldViewHolder
import com.welrafen.registration.view.adapters.holders.ComposableViewHolder
import com.welrafen.registration.view.adapters.holders.ErrorFieldViewHolder
import com.welrafen.registration.view.adapters.holders.MultiSelectFieldViewHolder
import com.welrafen.registration.view.adapters.holders.NPIFieldViewHolder
import com.welrafen.registration.view.adapters.holders.NumberFieldViewHolder
import com.welrafen.registration.view.adapters.holders.PageHeaderViewHolder
import com.welrafen.registration.view.adapters.holders.PageNavButtonViewHolder
import com.welrafen.registration.view.adapters.holders.PasswordFieldViewHolder
import com.welrafen.registration.view.adapters.holders.SelectFieldViewHolder
import com.welrafen.registration.view.adapters.holders.SocialSignInViewHolder
import com.welrafen.registration.view.adapters.holders.TextFieldViewHolder
import com.welrafen.registration.view.adapters.holders.TypeAheadViewHolder
import com.welrafen.registration.viewmodel.BaseViewModel
import com.welrafen.registration.viewmodel.ForgotPasswordViewModel
import com.welrafen.registration.viewmodel.LoginViewModel
import com.welrafen.registration.viewmodel.RegistrationViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

/**
 * formType is only read when viewModel is null, to choose which view model to fetch from the
 * activity.
 */
class AuthFieldListAdapter (
    private val activity: FragmentActivity,
    private val formType: String,
    private var viewModel: BaseViewModel?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list counts as zero rows. This is a plain var with no notify call, so whoever
     * replaces it must also tell the adapter that the data changed.
     */
    var fieldItems: List<ProcessedRegField>? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A view model given to the constructor is kept. After that, every attach sets
        // areFieldsEnabled to true again, even if something had turned it off.
        if (viewModel == null) {
            viewModel = getViewModel(activity)
        }
        viewModel?.areFieldsEnabled = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types here are the layout ids that getItemViewType returns, so these comparisons
        // must use the same ids. Any id that matches none of them, including item_fieldtype_text,
        // ends up as a TextFieldViewHolder.
        if (viewType == R.layout.item_fieldtype_typeahead) {
            return TypeAheadViewHolder.create(parent, activity)
        } else if (viewType == R.layout.item_fieldtype_password) {
            return PasswordFieldViewHolder.create(parent, activity)
        } else if (viewType == R.layout.item_fieldtype_select) {
            return SelectFieldViewHolder.create(parent, activity)
        } else if (viewType == R.layout.item_fieldtype_multi_select) {
            return MultiSelectFieldViewHolder.create(parent, activity)
        } else if (viewType == R.layout.item_fieldtype_checkbox) {
            return CheckboxFieldViewHolder.create(parent, activity)
        } else if (viewType == R.layout.item_fieldtype_number) {
            return NumberFieldViewHolder.create(parent, activity)
        } else if (viewType == R.layout.item_fieldtype_npi) {
            return NPIFieldViewHolder.create(parent, activity)
        } else if (viewType == R.layout.item_header_layout) {
            return PageHeaderViewHolder.create(parent, activity)
        } else if (viewType == R.layout.item_nav_button) {
            return PageNavButtonViewHolder.create(parent, activity)
        } else if (viewType == R.layout.item_fieldtype_errorlayout) {
            return ErrorFieldViewHolder.create(parent, activity)
        } else if (viewType == R.layout.item_social_sign_layout) {
            return SocialSignInViewHolder.create(parent, activity)
        } else if (viewType == R.layout.item_composable_host) {
            // Unlike the other holders, this one is created without the activity.
            return ComposableViewHolder.create(parent)
        }

        return TextFieldViewHolder.create(parent, activity)
    }

    override fun getItemCount(): Int {
        return fieldItems?.size ?: 0
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // The password rules dialog is closed when its holder is recycled, so it does not stay
        // open after the row scrolls away or is reused for another field.
        if (holder is PasswordFieldViewHolder) {
            (holder as PasswordFieldViewHolder).dismissRulesDialog()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If fieldItems is null, the holder gets null as its field. If the position is outside the
        // list, get throws instead.
        if (holder is TextFieldViewHolder) {
            holder.onBind(fieldItems?.get(position), viewModel)
        } else if (holder is TypeAheadViewHolder) {
            holder.onBind(fieldItems?.get(position), viewModel)
        } else if (holder is PasswordFieldViewHolder) {
            holder.onBind(fieldItems?.get(position), viewModel)
        } else if (holder is SelectFieldViewHolder) {
            holder.onBind(fieldItems?.get(position), viewModel)
        } else if (holder is MultiSelectFieldViewHolder) {
            holder.onBind(fieldItems?.get(position), viewModel)
        } else if (holder is CheckboxFieldViewHolder) {
            holder.onBind(fieldItems?.get(position), viewModel)
        } else if (holder is NumberFieldViewHolder) {
            holder.onBind(fieldItems?.get(position), viewModel)
        } else if (holder is NPIFieldViewHolder) {
            holder.onBind(fieldItems?.get(position), viewModel)
        } else if (holder is ErrorFieldViewHolder) {
            holder.onBind(fieldItems?.get(position), viewModel)
        } else if (holder is ComposableViewHolder) {
            // The view model chooses the composable content for each field when the row is bound.
            // If the view model or its result is null, the hosted lambda draws nothing.
            val function = viewModel?.getComposeFunction(fieldItems?.get(position))
            holder.onBind { function?.invoke() }
        } else if (holder is PageHeaderViewHolder) {
            // The header, nav button and social sign-in rows are bound with the view model only
            // and never see their field item.
            holder.onBind(viewModel)
        } else if (holder is PageNavButtonViewHolder) {
            holder.onBind(viewModel)
        } else if (holder is SocialSignInViewHolder) {
            holder.onBind(viewModel)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, type "checkboxgroup" maps to item_fieldtype_multi_select and then to a
        // MultiSelectFieldViewHolder, while "checkbox" maps to a CheckboxFieldViewHolder. A null
        // list, a null type or an unknown string all map to item_fieldtype_text.
        return when (fieldItems?.get(position)?.type) {
            "headerpage" -> {
                R.layout.item_header_layout
            }

            "buttonpage" -> {
                R.layout.item_nav_button
            }

            "password" -> {
                R.layout.item_fieldtype_password
            }

            "typeahead" -> {
                R.layout.item_fieldtype_typeahead
            }

            "select" -> {
                R.layout.item_fieldtype_select
            }

            "checkboxgroup" -> {
                R.layout.item_fieldtype_multi_select
            }

            "checkbox" -> {
                R.layout.item_fieldtype_checkbox
            }

            "number" -> {
                R.layout.item_fieldtype_number
            }

            "npi" -> {
                R.layout.item_fieldtype_npi
            }

            "resetpassexpired" -> {
                // Five type strings share this one view type, so their holders can be swapped
                // between them. Which content appears is decided later, at bind time.
                R.layout.item_composable_host
            }

            "resetpasserror" -> {
                R.layout.item_composable_host
            }

            "resetpassconfirm" -> {
                R.layout.item_composable_host
            }

            "forgotpassconfirm" -> {
                R.layout.item_composable_host
            }

            "compose_type" -> {
                R.layout.item_composable_host
            }

            "error_type" -> {
                R.layout.item_fieldtype_errorlayout
            }

            "socialsignin" -> {
                R.layout.item_social_sign_layout
            }

            else -> {
                R.layout.item_fieldtype_text
            }
        }
    }

    /**
     * For "REG" and "LOGIN", ViewModelProvider gets the view model from the activity's store, so
     * this adapter and anything else using that activity share the same instance. "FORGOTPASS" is
     * resolved through Koin's getViewModel extension instead.
     */
    private fun getViewModel(activity: FragmentActivity): BaseViewModel {
        return when(formType) {
            "REG" -> ViewModelProvider(activity).get(RegistrationViewModel::class.java)
            "LOGIN" -> ViewModelProvider(activity).get(LoginViewModel::class.java)
            "FORGOTPASS" -> activity.getViewModel<ForgotPasswordViewModel>()
            else -> {
                // NON EXISTENT REG VIEW TYPE. DEFAULTING PURPOSELY TO REG.
                ViewModelProvider(activity).get(RegistrationViewModel::class.java)
            }
        }
    }
}
