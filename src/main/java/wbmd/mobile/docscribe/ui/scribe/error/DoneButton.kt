package wbmd.mobile.docscribe.ui.scribe.error

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The "Done" action shown under an error. */
@Composable
fun DoneButton(onClick: () -> Unit) {
    Button(onClick = onClick) { Text("Done") }
}
