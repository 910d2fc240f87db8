/*
 * Shows a terms-of-use screen: a page with an optional Cancel action, a WebView with the terms,
 * and, until the terms are accepted, a checkbox row and a continue button. Data flows one way. The
 * view model's tncState is collected into a TnCState that decides what is laid out, and each user
 * action goes back as a TnCEvents value through processEvents. TermsAndConditionScreen wires the
 * page callbacks, TermsAndConditionView places the parts in a ConstraintLayout, and Content builds
 * the WebView and checkbox row. The WebView clears cookies and cache before loading, keeps only
 * the terms address in the app, and strips form elements from the page.
 */
package wbmd.mobile.docscribe.ui.terms

import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.base.Page
import wbmd.mobile.docscribe.ui.commons.AppName
import wbmd.mobile.docscribe.ui.commons.BlueButton

@Composable
internal fun TermsAndConditionScreen(viewModel: TermsAndConditionViewModel) {
    // Child composables get this callback instead of the view model, so they can only send events.
    val onEvent: (TnCEvents) -> Unit = viewModel::processEvents
    val context = LocalContext.current
    // The delegated state re-reads tncState on each emission, so every new TnCState recomposes the
    // page.
    val state by viewModel.tncState.collectAsState()
    // The visibility callback forwards Page's argument along with the current context as an
    // OnPageLoaded event.
    Page(
        onBackClicked = { onEvent(TnCEvents.OnBackClicked) },
        onPageVisible = { viewModel.processEvents(TnCEvents.OnPageLoaded(it, context)) },
        toolBarEndContent = {
            if (!state.isAlreadyChecked) {
                // Cancel is offered only while the terms are not yet accepted; once
                // isAlreadyChecked is true the toolbar end stays empty.
                Text(
                    text = stringResource(id = R.string.docs_cancel),
                    modifier = Modifier
                        .wrapContentWidth()
                        .clickable { onEvent(TnCEvents.Cancel) },
                    style = TextStyle(
                        color = Theme.colors.primary
                    )
                )

            }
        },
        middleContent = { TermsAndConditionView(onEvent, state) }
    )

}


@Composable
private fun TermsAndConditionView(
    onEvent: (TnCEvents) -> Unit,
    state: TnCState
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 0.dp)
            .background(Theme.colors.background)
    ) {
        val context = LocalContext.current
        // Four references are created every time, but the button reference is only attached when
        // the button is composed.
        val (appName, message, checker, button) = createRefs()
        AppName(
            modifier = Modifier.constrainAs(appName) {
                top.linkTo(parent.top)
            }
        )
        // The message area is stretched by fillToConstraints to fill the gap between the app name
        // and its bottom anchor.
        val msg = Modifier
            .padding(top = 10.dp, bottom = 10.dp)
            .background(Color.Transparent)
            .constrainAs(message) {
                top.linkTo(appName.bottom)
                // Once the terms are accepted, nothing is drawn below the message, so it reaches
                // the parent bottom; otherwise it stops at the checkbox row.
                if (state.isAlreadyChecked) {
                    bottom.linkTo(parent.bottom)
                } else {
                    bottom.linkTo(checker.top)
                }
                height = Dimension.fillToConstraints
            }
        // This modifier is built in both cases but only takes effect when Content composes the
        // checkbox row.
        val checkerModifier = Modifier.constrainAs(checker) {
                bottom.linkTo(button.top)
                top.linkTo(message.bottom)
            }
        // The checkbox callback wraps the new checked value in an OnCheck event.
        Content(msg, checkerModifier, state) { onEvent(TnCEvents.OnCheck(it)) }

        if (!state.isAlreadyChecked) {
            BlueButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Theme.colors.background)
                    .constrainAs(button) {
                        bottom.linkTo(parent.bottom)
                    },
                enable = state.isChecked) {
                // The event carries the context and the current checked flag read at click time.
                onEvent(TnCEvents.Continue(context, state.isChecked))
            }
        }
    }
}

@Composable
private fun Content(
    msgModifier: Modifier,
    checkerModifier: Modifier,
    state: TnCState,
    onCheckedChanged: (Boolean) -> Unit
) {
    Box(modifier = msgModifier.zIndex(0f)) {
        // Navigation requests are compared to this string exactly, so any different query or
        // trailing slash counts as a foreign address.
        val pageUrl = "https://terms.example/public/termsofuse"
        // The factory runs once when the view is created, so recompositions from state changes do
        // not reload the page.
        AndroidView(factory = { ctx ->
            WebView(ctx).apply {
                // Cookies are removed and the removal flushed before loading, so the page starts
                // with no stored cookies.
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookies(null)
                cookieManager.flush()

                // To clear cache
                clearCache(true)
                // This literal must stay equal to pageUrl, or the shouldOverrideUrlLoading check
                // would treat the terms page itself as foreign.
                loadUrl("https://terms.example/public/termsofuse")

                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Enable JavaScript if needed
                settings.javaScriptEnabled = true
                // WebView client to handle navigation
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // A request with no URL returns false, leaving the WebView to handle it.
                        val uri = request?.url ?: return false
                        // Only the terms page itself is loaded in the WebView
                        if (uri.toString() != pageUrl) {
                            // Open the URL in an external browser instead
                            ctx.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, uri))
                            // Returning true stops the WebView from loading the address after it
                            // was handed to an external ACTION_VIEW activity.
                            return true // Indicates that the app is handling the URL loading
                        }
                        // Only an exact match of pageUrl loads inside the WebView.
                        return false
                    }

                    // This callback fires for every resource the page loads, so the script runs
                    // many times and also removes forms added after the first pass.
                    override fun onLoadResource(view: WebView?, url: String?) {
                        super.onLoadResource(view, url)
                        // Remove all form elements from the page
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
                }

                // The transparent background lets the Compose layer behind the WebView show
                // through.
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
            }
        })
    }

    // The checkbox row exists only until the terms have been accepted.
    if (!state.isAlreadyChecked) {
        // Tapping anywhere on the row sends the opposite of the current checked value.
        Row(
            modifier = checkerModifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(bottom = 8.dp)
                .clickable { onCheckedChanged(!state.isChecked) },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The checkbox passes its new value straight to the same callback as the row.
            Checkbox(
                checked = state.isChecked,
                onCheckedChange = onCheckedChanged,
                modifier = Modifier.size(8.dp),
                colors = CheckboxDefaults.colors(
                    checkedColor = Theme.colors.primary,
                    uncheckedColor = Theme.colors.primary
                )
            )
            Text(text = "I have read and agree to the terms of use",
                modifier = Modifier.padding(start = 16.dp),
                style = TextStyle(
                    color = Theme.colors.onTertiaryContainer,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp
                )
            )
        }
    }

}

/**
 * The preview builds a real ScribePrefs and view model from the preview context.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xffffff,
)
@Composable
private fun TermsAndConditionScreenPreview() {
    val context = LocalContext.current
    val pref = ScribePrefs(context)
    TermsAndConditionScreen(TermsAndConditionViewModel(pref))
}
