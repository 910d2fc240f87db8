/*
 * Wraps caller content in a ModalPage on the theme background and passes the page-load callback
 * straight through.
 */
package wbmd.mobile.docscribe.ui.diagnostic

import androidx.compose.runtime.Composable
import wbmd.mobile.composetoolkit.components.ModalPage
import wbmd.mobile.composetoolkit.theme.Theme

@Composable
fun OnBoardingWrapper(
    onLoadedPage: (Boolean) -> Unit,
    content: @Composable () -> Unit,
){
    // The empty navigationIcon lambda gives the page no icon content.
    ModalPage(
        backgroundColor =  Theme.colors.background,
        navigationIcon = {},
        onLoadPage = onLoadedPage
    ){
        content()
    }
}
