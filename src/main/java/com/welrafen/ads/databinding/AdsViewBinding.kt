// Stand-in for the data-binding compiler's output, which the first commit lacks: the binding
// classes the ads views use, each holding the views of its layout by id.
package com.welrafen.ads.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/** A binding without layout expressions: it only holds views. */
abstract class AdsViewBinding(root: View) : ViewDataBinding(null, root, 0) {
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings(): Boolean = false
}
