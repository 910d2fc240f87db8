/*
 * Keeps the current sponsored post ID in LiveData so observers of this ViewModel receive each new
 * ID.
 */
package com.raltelor.android.consult.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ConsultSponsoredAdsViewModel: ViewModel() {
    /**
     * Holds the postID for sponsored ads.
     */
    var postID= MutableLiveData<String>()

     fun setValueForSponsoredPostID(id:String){
        postID.value= id
    }
}
