package com.raltelor.android.reference

import androidx.databinding.DataBindingUtil
import com.raltelor.android.R
import com.raltelor.android.databinding.ActivityLandingClinrefArticleBinding
import com.raltelor.android.databinding.ClrefTocFragmentBinding

/**
 * A clinical reference article's landing ("article"), which search opens when the remote config's TOC
 * setting is on: the article's table of contents (clref_toc_fragment) in the landing's tocContainer, and a
 * tapped section's content over it, loaded and shown as [ClinicalReferenceArticleActivity] does. Written from
 * its binding and its caller (SearchNavigator).
 */
class ClinicalReferenceArticleLandingActivity : ClinicalReferenceArticleActivity() {

    override fun setArticleContentView() {
        val binding = DataBindingUtil.setContentView<ActivityLandingClinrefArticleBinding>(
            this, R.layout.activity_landing_clinref_article
        )
        ClrefTocFragmentBinding.inflate(layoutInflater, binding.tocContainer, true)
    }
}
