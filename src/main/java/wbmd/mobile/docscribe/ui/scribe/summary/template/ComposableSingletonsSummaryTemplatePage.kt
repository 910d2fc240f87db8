/*
 * Holds preview lambdas. One renders SummaryTemplateEditMode with an edit-mode, network-available
 * state for template 1, a no-op callback and a "Preview" text slot. Another renders
 * RegularNavigation with a no-op callback and its own "Preview" text.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import wbmd.mobile.docscribe.model.SummaryTemplate

object ComposableSingletonsSummaryTemplatePage {
  internal val lambda76449393: @Composable () -> Unit = {
          SummaryTemplateEditMode(SummaryTemplateState(
            selectedTemplate = SummaryTemplate(templateId = 1, templateName = "Template 1"),
            networkAvailable = true,
            isEditMode = true)
            , { }, lambda984057935)
        }

  /**
   * lambda76449393 reads this property only when it runs, not while the object initializes. The
   * later declaration therefore already holds a value by then.
   */
  internal val lambda984057935: @Composable () -> Unit = {
          Text("Preview")
        }

  internal val lambda246943013: @Composable () -> Unit = {
          Text("Preview")
        }

  internal val lambda1360765089: @Composable () -> Unit = {
          RegularNavigation({ }, lambda246943013)
        }
}
