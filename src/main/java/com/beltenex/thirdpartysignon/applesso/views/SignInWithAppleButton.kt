package com.beltenex.thirdpartysignon.applesso.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import com.beltenex.thirdpartysignon.applesso.SignInWithAppleConfiguration
import com.beltenex.thirdpartysignon.applesso.SignInWithAppleResult

/**
 * The third-party sign-in button. Stand-in for the vendor's web flow, which is not in the tree:
 * a tap runs onClick and then reports Cancel.
 */
class SignInWithAppleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    fun setUpSignInWithAppleResultOnClick(
        fragmentManager: FragmentManager,
        configuration: SignInWithAppleConfiguration,
        callback: (SignInWithAppleResult) -> Unit,
        onClick: () -> Unit
    ) {
        setOnClickListener {
            onClick()
            callback(SignInWithAppleResult.Cancel)
        }
    }
}
