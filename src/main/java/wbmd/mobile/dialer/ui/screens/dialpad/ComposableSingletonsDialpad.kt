/*
 * Holds ready-built composable lambdas as properties of one object, so each is created once and
 * reused. Three of them render DialPad filling all available space, with the same hard-coded line
 * numbers, an empty list and a no-op callback. They differ only in which DialPadState flags they
 * set. The fourth is a grid-item lambda that draws an empty 72 dp square.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("unused", "FunctionName")
object ComposableSingletonsDialpad {

    /**
     * Sets both isIncoming and isConnected. The next lambda drops isConnected, and the one after
     * drops isIncoming as well, so those flags take whatever defaults DialPadState declares.
     */
    internal val `lambda$1094071736`: @Composable () -> Unit = {
        DialPad(
            state = DialPadState(
                mainLineNumber = "1233",
                otherLineNumber = "sdfssd",
                isIncoming = true,
                isConnected = true
            ),
            emptyList(),
            { },
            modifier = Modifier.fillMaxSize()
        )
    }

    internal val `lambda$-210321993`: @Composable () -> Unit = {
        DialPad(
            state = DialPadState(
                mainLineNumber = "1233",
                otherLineNumber = "sdfssd",
                isIncoming = true
            ),
            emptyList(),
            { },
            modifier = Modifier.fillMaxSize()
        )
    }

    internal val `lambda$-748308389`: @Composable () -> Unit = {
        DialPad(
            state = DialPadState(
                mainLineNumber = "1233",
                otherLineNumber = "sdfssd"
            ),
            emptyList(),
            { },
            modifier = Modifier.fillMaxSize()
        )
    }

    /**
     * The Int item index is ignored. Every grid cell this fills gets the same 72 dp Spacer, which
     * takes up space and draws nothing.
     */
    @Suppress("RemoveExplicitLambdaParameters")
    internal val `lambda$959577844`: @Composable LazyGridItemScope.(Int) -> Unit = { _ ->
        Spacer(Modifier.size(72.dp))
    }

}
