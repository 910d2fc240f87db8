/*
 * Builds the Compose screen where the user reads the terms of use and accepts them. The screen
 * shows the app name, a WebView with the terms page, a checkbox row and a Continue button. State
 * comes from the view model's tncState flow through collectAsState, and each user action goes back
 * as a TnCEvents value through processEvents. The exported variant calls setReadOnlyState and
 * passes no check or continue callbacks, so its controls change nothing. Once isAlreadyChecked is
 * true, the Cancel action, the checkbox row and the Continue button are all hidden.
 */
package wbmd.mobile.docscribe.ui.scribe.terms

import wbmd.mobile.docscribe.config.ScribePrefs
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.commons.AppName
import wbmd.mobile.docscribe.ui.commons.BlueButton

/**
 * Interactive entry point: it forwards back, page-loaded, cancel, check and continue actions to
 * the view model as TnCEvents.
 */
@Composable
internal fun TermsAndConditionScreen(viewModel: TermsAndConditionViewModel) {
    // The composition's context is captured here so the OnPageLoaded and Continue events can carry
    // it.
    val context = LocalContext.current
    // collectAsState recomposes the page whenever tncState emits, and the lambdas below read
    // state.value at that point.
    val state = viewModel.tncState.collectAsState()
    ScribePage(
        onBackDefault = {
            viewModel.processEvents(TnCEvents.OnBackClicked)
        }, onLoadedPage = {
            viewModel.processEvents(
                TnCEvents.OnPageLoaded(it, context)
            )
        }, actions = {
            if ( !state.value.isAlreadyChecked ) {
                // Cancel appears only while the terms are not yet accepted.
                Text(
                    text = stringResource(R.string.docs_cancel),
                    modifier = Modifier
                        .wrapContentWidth()
                        .clickable {
                            viewModel.processEvents(TnCEvents.Cancel)
                        },
                    style = TextStyle(color = Theme.colors.primary)
                )
            }

        }
    ) {
        Box {
            // Both callbacks are supplied, so the checkbox and the Continue button reach the view
            // model.
            TermsAndConditionView(state = state.value, onCheck = {
                viewModel.processEvents(TnCEvents.OnCheck(it))
            }, onContinue = { context, isChecked ->
                viewModel.processEvents(TnCEvents.Continue(context, isChecked))
            })
        }
    }
}


/**
 * Read-only entry point: the caller handles back, page loading does nothing, and no onCheck or
 * onContinue is passed.
 */
@Composable
fun TermsAndConditionScreenExported(model: TermsAndConditionViewModel, onBackClick: () -> Unit) {
    val state = model.tncState.collectAsState()
    // This call sits in the composable body, so it runs again on every recomposition.
    model.setReadOnlyState()
    ScribePage(onBackDefault = {
        onBackClick()
    }, onLoadedPage = { }, actions = {
        if ( !state.value.isAlreadyChecked ) {
            Text(
                text = stringResource(R.string.docs_cancel),
                modifier = Modifier
                    .wrapContentWidth()
                    .clickable {
                        model.processEvents(TnCEvents.Cancel)
                    },
                style = TextStyle(color = Theme.colors.primary)
            )
        }

    }) {
        // With the callbacks left as null, checkbox toggles and Continue clicks invoke nothing.
        TermsAndConditionView(state = state.value)
    }
}

@Composable
internal fun TermsAndConditionView(
    state: TnCState,
    onCheck: ((Boolean) -> Unit)? = null,
    onContinue: ((Context, Boolean) -> Unit)? = null
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 24.dp, end = 16.dp)
            .background(Theme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The context is read inside the Column so that a Continue click can hand it to
        // onContinue.
        val context = LocalContext.current
        AppName()
        // weight(1f) lets the web content take all the height left between the app name and the
        // button. The first modifier goes to the web box and the second to the checkbox row.
        Content(Modifier.padding(top = 10.dp, bottom = 10.dp)
            .background(Color.Transparent).weight(1f), Modifier.fillMaxWidth(), state) {
            // When onCheck is null, the toggle is dropped.
            onCheck?.invoke(it)
        }

        // Continue is hidden once the terms are accepted, and it is enabled only while isChecked
        // is true.
        if (!state.isAlreadyChecked) {
            BlueButton(
                Modifier
                    .fillMaxWidth()
                    .background(Theme.colors.background),
                text = stringResource(R.string.dx_continue),
                isEnabled = state.isChecked,
            ) {
                // The isChecked value sent here is the one captured at the last composition.
                onContinue?.invoke(context, state.isChecked)
            }
        }

    }
}

/**
 * Lays out the web view for the terms page and, until acceptance, the checkbox row beneath it.
 */
@Composable
private fun Content(
    msgModifier: Modifier,
    checkerModifier: Modifier,
    state: TnCState,
    onCheckedChanged: ((Boolean) -> Unit)
) {
    val modifier = msgModifier.zIndex(0f)
    Box(
        modifier
    ) {
        // The factory runs only when the view first enters composition, and there is no update
        // block, so state changes never reload the page.
        AndroidView(factory = { context ->
            val webView = WebView(context)
            webView.apply {
                // All cookies are cleared and flushed before loading, so the page is requested
                // without cookies from earlier sessions. removeAllCookies is asynchronous and is
                // given no callback here.
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookies(null)
                cookieManager.flush()
                // Passing true also clears the cached files on disk, not just the in-memory cache.
                clearCache(true)
                loadUrl("https://www.docscribe.example/public/scribetermsofuse")

                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // A transparent background lets the Column's background colour show through.
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
                // JavaScript must be on for the script in onLoadResource to run.
                settings.javaScriptEnabled = true
                webViewClient = object : WebViewClient() {

                    // This hook fires for every resource the page loads, so the removal script
                    // runs many times. Runs that happen before the forms exist find nothing, and
                    // later runs remove forms added in the meantime.
                    override fun onLoadResource(view: WebView?, url: String?) {
                        super.onLoadResource(view, url)
                        // Strip every form element from the loaded page
                        view?.evaluateJavascript(
                            """
                                (function() {
                                    var forms = document.getElementsByTagName('form');
                                    var formsArray = Array.from(forms);
                                    formsArray.forEach(function(form) {
                                        form.parentNode.removeChild(form);
                                    });
                                })();
                                """,
                            null
                        )
                    }

                    // Navigation is judged by an exact string comparison with the terms URL. Any
                    // other URL, even the same page with a fragment or query added, is opened by
                    // an outside ACTION_VIEW activity and blocked here by returning true.
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        request?.url?.let { url ->
                            if (url.toString() != "https://www.docscribe.example/public/scribetermsofuse") {
                                // This context is the factory's parameter, that is, the one the
                                // WebView was created with.
                                context.startActivity(Intent(Intent.ACTION_VIEW, url))
                                return true
                            }
                        }

                        // A null request or url, or the terms URL itself, is left for the WebView
                        // to load.
                        return false
                    }
                }
            }
        })
    }

    // The checkbox row shows only until the terms are accepted.
    if (!state.isAlreadyChecked) {
        Row(
            modifier = checkerModifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(bottom = 8.dp)
                .clickable {
                    // Tapping anywhere on the row sends the opposite of the current value. For
                    // example, when isChecked is false, onCheckedChanged(true) is called.
                    onCheckedChanged(!state.isChecked)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The Checkbox itself reports its new value directly through the same callback.
            Checkbox(
                checked = state.isChecked,
                onCheckedChange = { onCheckedChanged(it) },
                modifier = Modifier.size(8.dp),
                colors = CheckboxDefaults.colors(
                    checkedColor = Theme.colors.primary,
                    uncheckedColor = Theme.colors.primary
                )
            )

            Text(text = "I have read and agree to the terms of use", modifier = Modifier.padding(start = 16.dp), style = TextStyle(
                color = Theme.colors.onTertiaryContainer,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 20.sp
            ))
        }

    }

}

/**
 * The preview builds a real view model from ScribePrefs on the preview context, with null as the
 * second argument.
 */
@Preview(name = "Terms and Condition Screen", showSystemUi = true, showBackground = true)
@Composable
private fun TermsAndConditionScreenPreview() {
    ScribeTheme {
        TermsAndConditionScreen(
            viewModel = TermsAndConditionViewModel(
                ScribePrefs(LocalContext.current), null
            )
        )
    }
}
