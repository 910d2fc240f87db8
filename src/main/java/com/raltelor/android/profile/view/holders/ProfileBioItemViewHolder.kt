/*
 * Shows one profile bio row in a RecyclerView and turns taps on its consult area into a single
 * tracked page-view call. create() inflates the data-bound layout and wraps it. onBind() then
 * pushes the item into the binding and sets up the click handling. The consult spinner's
 * visibility is the shared state: it decides whether a tap is tracked, and a tracked tap sets it
 * to visible.
 */
package com.raltelor.android.profile.view.holders

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.R
import com.raltelor.android.activity.login.LoginManager
import com.raltelor.android.profile.model.ProfileBioItem

class ProfileBioItemViewHolder (private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
{

    /**
     * Both views are looked up once from the inflated root, so every later bind reuses the same
     * view instances.
     */
    private val view_consult: LinearLayout = binding.root.findViewById<LinearLayout>(R.id.view_consult)
    private val view_consult_loading: ProgressBar = binding.root.findViewById<ProgressBar>(R.id.view_consult_loading)

    companion object {
        fun create(parent: ViewGroup): ProfileBioItemViewHolder {
            val layoutInflater = android.view.LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView adds the holder's root itself; the
            // parent is only used for layout params.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater,R.layout.profile_bio_item, parent, false)
            return ProfileBioItemViewHolder(binding!!)
        }
    }

    fun onBind(item: ProfileBioItem) {
        with(binding)
        {
            // 31 is the generated binding variable id for the bio item
            setVariable(31,item)


            // Called on each bind, so the listener is replaced each time rather than stacked.
            view_consult.setOnClickListener{

                    // A visible spinner means a tap was already tracked. This class only ever sets
                    // it to VISIBLE, so further taps send nothing.
                    if(view_consult_loading.visibility!=View.VISIBLE) {
                        val context = binding.root.context
                        // If the view's context is not an Activity, the tap sends no call and
                        // shows no spinner.
                        if (context is Activity) {
                            // For a stored GUID "abc" the page name becomes "profile/abc".
                            val pageName = "profile/" + LoginManager.getStoredGUID(context)
                            RaltelorOmnitureHelper().sendPageViewCall("consult", "consult", pageName, null, null, null)
                            view_consult_loading.visibility = View.VISIBLE
                        }
                    }
            }
        }
    }
}
