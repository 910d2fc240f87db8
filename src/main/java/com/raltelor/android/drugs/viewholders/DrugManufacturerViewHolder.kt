package com.raltelor.android.drugs.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltelor.android.R
import com.raltelor.android.drugs.model.DrugManufactureAd

/**
 * The first row of a drug's page: its manufacturer's message, when there is one (a progress row while it
 * loads). Written from its caller (the page's adapter).
 */
class DrugManufacturerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val name: TextView = view.findViewById(R.id.text)
    private val progress: View = view.findViewById(R.id.progress_bar)

    /** Shows [ad]; true when the row shows a manufacturer (and stays at the top as the page scrolls). */
    fun onBind(context: Context, ad: DrugManufactureAd): Boolean {
        val manufacturer = ad.dm?.name
        progress.visibility = if (ad.showProgress && manufacturer == null) View.VISIBLE else View.GONE
        name.text = manufacturer
        name.visibility = if (manufacturer == null) View.GONE else View.VISIBLE
        return manufacturer != null
    }

    companion object {
        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            DrugManufacturerViewHolder(inflater.inflate(R.layout.drug_manufacturer_item, parent, false))
    }
}
