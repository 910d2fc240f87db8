/*
 * Renders the diagnostic onboarding screen: a scrollable column of logo, title, subtitle,
 * illustration and disclaimer sits above a Get Started button that stays in view. The button is
 * the only interaction, and it sends OnGetStartedClicked to the view model's processEvents. The
 * preview builds the page with a view model over DxPrefs from the current context, inside
 * ScribeTheme.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxOnBoarding

import wbmd.mobile.docscribe.config.DxPrefs
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.UIText
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.commons.BlueButton

@PhonePreview
@Composable
private fun DXOnBoarding_Preview() {
  ScribeTheme { DXOnBoardingPage(DxOnBoardingViewModel(DxPrefs(LocalContext.current))) }
}

@Composable
public fun DXOnBoardingPage(viewModel: DxOnBoardingViewModel) {
  // Remembering the bound reference keyed on viewModel keeps its identity stable across
  // recompositions, so the click lambda below is also recreated only when the view model changes.
  val processEvent = remember(viewModel) { viewModel::processEvents }
  Column(
    modifier = Modifier.fillMaxSize().background(Theme.colors.background).padding(horizontal = 16.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // weight(1f) gives this column all the height left after the button, and the scroll works
    // inside that space, so long text on a small screen scrolls while the button stays at the
    // bottom.
    Column(
      modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(vertical = 6.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Image(
        painter = painterResource(R.drawable.dx_logo),
        contentDescription = "Dx Logo",
        modifier = Modifier.height(48.dp),
      )
      Spacer(Modifier.height(32.dp))
      Text(
        text = UIText.StringResource(R.string.dx_onboarding_title).asString(),
        style = TextStyle(
          color = Theme.colors.secondary,
          fontSize = 20.sp,
          fontWeight = FontWeight.Medium,
          textAlign = TextAlign.Center,
        ),
      )
      Spacer(Modifier.height(26.dp))
      // The textAlign argument overrides the one in style, and both are Center here.
      Text(
        text = UIText.StringResource(R.string.dx_onboarding_subtitle).asString(),
        style = TextStyle(
          color = Theme.colors.secondary,
          fontSize = 16.sp,
          textAlign = TextAlign.Center,
        ),
        textAlign = TextAlign.Center,
      )
      Spacer(Modifier.height(32.dp))
      // The 16dp padding sits inside the 208dp height, leaving 208 - 16 - 16 = 176dp for the drawn
      // image.
      Image(painter = painterResource(R.drawable.dx_on_boarding_img), contentDescription = "Illustration", modifier = Modifier.height(208.dp).padding(16.dp, 16.dp, 16.dp, 16.dp))
      Spacer(Modifier.height(16.dp))
      Text(
        text = UIText.StringResource(R.string.dx_onboarding_disclaimer).asString(),
        style = TextStyle(
          color = Theme.colors.secondary,
          fontSize = 14.sp,
          textAlign = TextAlign.Center,
        ),
      )
    }
    // The button sits outside the weighted column, so it is laid out after the scroll area and
    // never scrolls away.
    BlueButton(modifier = Modifier, text = stringResource(R.string.dx_get_started), onClick = remember(processEvent) {
      { processEvent(DxOnBoardingEvent.OnGetStartedClicked) }
    })
  }
}
