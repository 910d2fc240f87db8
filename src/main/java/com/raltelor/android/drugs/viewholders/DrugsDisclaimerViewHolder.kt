package com.raltelor.android.drugs.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The disclaimer row at the end of a drug's page (its layout holds the text). Written from its caller. */
class DrugsDisclaimerViewHolder(view: View) : RecyclerView.ViewHolder(view)
