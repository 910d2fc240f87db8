/*
 * Renders a patient's assessment, numbered plan sections with bulleted items, and optional billing
 * codes as one scrolling rounded card, reading everything from state.patientPlan.
 * PatientCarePlanView only draws what the state holds, so whoever builds DxEvidenceState controls
 * the content. Missing data falls back instead of failing: a null plan leaves the headings with
 * empty content, a null section title shows a fixed placeholder, and the billing block appears
 * only when at least one code has visible text. The preview supplies a state built with only a
 * condition.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxEvidence

import wbmd.mobile.docscribe.model.DiagnosisResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.ui.commons.ScribePreview

@Composable
internal fun PatientCarePlanView(
    state: DxEvidenceState,
    onEvent: (DxEvidenceEvent) -> Unit
) {
    // patientPlan is nullable, so every read below goes through a safe call and renders nothing or
    // an empty string rather than throwing.
    val patientPlan = state.patientPlan

    // Modifier order shapes the card: scrolling applies to the whole card, the outer 12dp
    // horizontal padding sits outside the background so the rounded card is inset from the screen
    // edges, and the inner 8dp/16dp padding spaces the text inside the card.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 12.dp)
            .background(Theme.colors.background, RoundedCornerShape(24.dp))
            .padding(horizontal = 8.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Assessment Section
        Text(
            text = stringResource(R.string.dx_assessment),
            modifier = Modifier.padding(bottom = 8.dp),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        )

        // With a null plan or null assessment, an empty Text still renders, so the 24dp gap before
        // the Plan heading stays the same.
        Text(
            text = patientPlan?.assessment ?: "",
            modifier = Modifier.padding(bottom = 24.dp),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        )

        // Plan Section
        Text(
            text = stringResource(R.string.dx_plan),
            modifier = Modifier.padding(bottom = 16.dp),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        )

        // Numbers come from list position, so index 0 shows "1." and reordering the list renumbers
        // the sections; a null list leaves the Plan heading with nothing under it.
        patientPlan?.planSections?.forEachIndexed { sectionIndex, section ->
            Column(
                modifier = Modifier.padding(bottom = 8.dp)
            ) {
                // Numbered section header
                Row {
                    Text(
                        text = "${sectionIndex + 1}.",
                        modifier = Modifier.padding(end = 4.dp),
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // A null title falls back to this literal text rather than a string resource.
                    Text(
                        text = section.title ?: "Untitled Section",
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }

                // Section items (bullet points)
                section.items?.forEach { item ->
                    Row(modifier = Modifier.padding(top = 8.dp)) {
                        // The bullet is its own Text in the Row, so when an item wraps, its extra
                        // lines stay in the item's column instead of running under the bullet.
                        Text(
                            text = "•",
                            modifier = Modifier.padding(end = 8.dp),
                            style = TextStyle(
                                color = Theme.colors.secondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W400
                            )
                        )
                        Text(
                            text = item,
                            style = TextStyle(
                                color = Theme.colors.secondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W400
                            )
                        )
                    }
                }
            }
            // Add spacing between sections (except for the last one)
            if (sectionIndex < (patientPlan?.planSections?.size ?: 0) - 1) {
                // This Spacer sits after each section's Column; with 3 sections, indices 0 and 1
                // pass 0 < 2 and 1 < 2, so only the gaps after the first two get 16dp and the last
                // section ends with just its 8dp bottom padding.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }

        // Billing Codes Section
        patientPlan?.billingCodes?.let { billingCodes ->
            if (!billingCodes.icd10.isNullOrBlank() || !billingCodes.cpt.isNullOrBlank()) {
                // The whole block, heading included, is skipped unless a code has visible text;
                // for example, icd10 "  " with cpt null shows nothing, while icd10 "  " with cpt
                // "99213" shows the heading and only the CPT row.
                Spacer(modifier = Modifier.height(24.dp))

                Text(
                    text = stringResource(R.string.dx_billing_codes),
                    modifier = Modifier.padding(bottom = 16.dp),
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                )

                // ICD-10 row
                billingCodes.icd10?.takeIf { it.isNotBlank() }?.let { icd10 ->
                    Row(
                        modifier = Modifier.padding(bottom = 8.dp)
                    ) {
                        // The colon is appended in code after the resource text, so the resource
                        // itself holds only the label.
                        Text(
                            text = "${stringResource(R.string.dx_icd_10)}:",
                            modifier = Modifier.padding(end = 8.dp),
                            style = TextStyle(
                                color = Theme.colors.secondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        // The ICD-10 value is shown exactly as stored, with no formatting or
                        // validation.
                        Text(
                            text = icd10,
                            style = TextStyle(
                                color = Theme.colors.secondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                }

                // CPT row
                billingCodes.cpt?.takeIf { it.isNotBlank() }?.let { cpt ->
                    Row(
                        modifier = Modifier.padding(bottom = 8.dp)
                    ) {
                        // Each row is filtered on its own, so the heading can appear above a
                        // single row when only one code is present.
                        Text(
                            text = "${stringResource(R.string.dx_cpt)}:",
                            modifier = Modifier.padding(end = 8.dp),
                            style = TextStyle(
                                color = Theme.colors.secondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        Text(
                            text = cpt,
                            style = TextStyle(
                                color = Theme.colors.secondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                }
            }
        }
    }
}

// --- Preview ---
@PhonePreview
@Composable
internal fun PatientCarePlanPreview() {
    ScribePreview {
        // Only condition is set and the event handler is a no-op, so what the plan area shows here
        // depends on DxEvidenceState's default for patientPlan.
        PatientCarePlanView(DxEvidenceState(condition = DiagnosisResult(1, 1, "Condition", "Description", 0.5, true)), {})
    }
}
