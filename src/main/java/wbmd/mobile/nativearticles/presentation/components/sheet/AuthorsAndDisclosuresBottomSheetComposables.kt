/*
 * Supplies composable lambdas with fixed content: a default drag handle, a close icon, and the
 * authors and disclosures sheet filled with sample data.
 */
package wbmd.mobile.nativearticles.presentation.components.sheet

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.welrafen.wbmdcommons.R

import wbmd.mobile.nativearticles.data.model.ArticleContributor

/**
 * Uses the Material 3 default handle, so its look follows the library's theme.
 */
private val dragHandleLambda: @Composable () -> Unit =
    {
        BottomSheetDefaults.DragHandle()
    }

/**
 * The content description comes from the shared commons string resources, so screen readers
 * announce the close label.
 */
private val closeIconLambda: @Composable () -> Unit =
    {
        Icon(Icons.Default.Close, stringResource(R.string.close))
    }

/**
 * Builds one disclosure line and two contributors with different type values, so the sheet
 * receives more than one contributor type. Nothing is remembered, so both lists are rebuilt on
 * every recomposition. Because visible is fixed to true and dismissal does nothing, the sheet
 * cannot be closed from here.
 */
private val authorsAndDisclosuresLambda: @Composable () -> Unit =
    {
        val disclosures =
            listOf(
                "Disclosure: This is a sample disclosure.",
            )
        val contributors =
            listOf(
                ArticleContributor(
                    name = "Jane Sample, MD",
                    role =
                        "Clinical Associate Professor, Department of Neurology, Albany " +
                            "Medical Center, Albany, New York",
                    bio = "Disclosure: Jane Sample, MD, has disclosed no relevant financial relationships.",
                    type = "Author(s)",
                ),
                ArticleContributor(
                    name = "John Example, MD",
                    role =
                        "Professor of Neurology, University of Tennessee Health Science Center, " +
                            "Memphis, Tennessee",
                    bio =
                        "Disclosure: John Example, MD, has disclosed the following relevant " +
                            "financial relationships: Serve(d) as a director for Accordant Health Services.",
                    type = "Reviewers",
                ),
            )

        AuthorsAndDisclosuresBottomSheet(
            visible = true,
            authorsAndContributorsDisclosure = disclosures,
            contributors = contributors,
            onDismissRequest = {},
        )
    }
