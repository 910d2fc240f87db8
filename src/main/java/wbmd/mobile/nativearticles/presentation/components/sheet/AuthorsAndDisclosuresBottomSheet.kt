package wbmd.mobile.nativearticles.presentation.components.sheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.data.model.ArticleContributor
import wbmd.mobile.nativearticles.domain.usecase.matchContributorDisclosureUseCase
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

@Composable
fun AuthorsAndDisclosuresBottomSheet(
    visible: Boolean,
    modifier: Modifier = Modifier,
    maxHeight: Dp = Dp.Unspecified,
    disclosures: List<String> = emptyList(),
    contributors: List<ArticleContributor> = emptyList(),
    linkListener: LinkInteractionListener? = null,
    linkStyles: TextLinkStyles? = null,
    onDismiss: () -> Unit,
    copyright: @Composable (() -> Unit)? = null
) {
    val colors = MaterialTheme.colorScheme
    val articleColors = LocalArticleColors.current
    val typography = MaterialTheme.typography

    // The sheet state is rebuilt from `visible`, so the caller owns visibility and must change
    // `visible` for the sheet to follow.
    val sheetState = rememberVisibilityControlledSheetState(visible)

    // Nothing is composed when there are no contributors, even if `visible` is true. Checking
    // `sheetState.isVisible` as well keeps the sheet composed while its state still reports
    // visible after `visible` has turned false.
    if (contributors.isNotEmpty() && (visible || sheetState.isVisible)) {
        val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

        // The empty dragHandle lambda replaces the default handle, so no handle is drawn and the
        // header row sits at the top edge.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            modifier = modifier,
            sheetState = sheetState,
            shape = shape,
            containerColor = colors.background,
            dragHandle = { }
        ) {
            // With the default Dp.Unspecified, heightIn adds no upper bound and the sheet grows
            // with its content up to what the parent allows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = maxHeight)
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 24.dp)
            ) {
                // Sheet header with close button
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) makes the title take all the row width the close button does not
                    // use, which keeps the button at the end of the row.
                    Text(
                        text = stringResource(R.string.article_authors_and_disclosures),
                        modifier = Modifier.weight(1f),
                        style = typography.displayMedium.copy(
                            color = articleColors.title,
                            fontWeight = FontWeight.Normal
                        ),
                    )

                    IconButton(onClick = onDismiss) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = stringResource(R.string.close)
                        )
                    }
                }

                // Only this inner column scrolls, so the header row with the close button stays
                // fixed above the scrolling content.
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                ) {
                    Text(
                        text = stringResource(R.string.article_authors_and_disclosures),
                        modifier = Modifier.padding(top = 32.dp, bottom = 12.dp),
                        style = typography.headlineLarge.copy(
                            color = articleColors.title
                        ),
                    )

                    // A divider follows every contributor, including the last one, so it also
                    // separates the final contributor from the credits heading.
                    contributors.forEach { contributor ->
                        ContributorDisclosure(
                            contributor = contributor,
                            disclosures = disclosures,
                            linkListener = linkListener,
                            linkStyles = linkStyles
                        )

                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 32.dp),
                            color = articleColors.divider,
                        )
                    }

                    Text(
                        text = stringResource(R.string.article_credits_and_copyright),
                        modifier = Modifier.padding(bottom = 12.dp),
                        style = typography.headlineLarge,
                    )

                    copyright?.invoke()
                }
            }
        }
    }
}

@PhonePreview
@Composable
private fun AuthorsAndDisclosuresBottomSheetPreview() {
    ArticleTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            // Two contributors whose own disclosures are set, so the preview never uses the shared
            // disclosures list.
            AuthorsAndDisclosuresBottomSheet(
                visible = true,
                disclosures = listOf(
                    "Jane Doe, MD - No relevant financial relationships",
                    "John Roe, MD - No relevant financial relationships",
                ),
                contributors = listOf(
                    ArticleContributor(
                        name = "Jane Doe, MD",
                        group = "Authors(s)",
                        disclosures = "DISCLOSURES HERE",
                        biography = "Jane Doe, MD, is a fellow in family and sleep medicine at Example University School of Medicine. She is a board-certified family physician at Example Family Medicine Residency Program."
                    ),
                    ArticleContributor(
                        name = "John Roe, MD",
                        group = "Authors(s)",
                        disclosures = "OTHER DISCLOSURES HERE",
                        biography = "John Roe, MD, is an adult and pediatric board-certified family physician at Example Family Medicine Residency Program."
                    )
                ),
                onDismiss = {}
            )
        }
    }
}

/**
 * Returns null for null or blank input. Otherwise it parses the trimmed text as HTML and returns
 * the result with whitespace trimmed from both ends.
 */
private fun cleanText(
    str: String?,
    linkInteractionListener: LinkInteractionListener? = null,
    linkStyles: TextLinkStyles? = null
): AnnotatedString? {
    return str
        ?.trim()
        ?.takeIf { it.isNotBlank() }
        ?.let {
            // Trimming happens again after parsing because the converted HTML can itself begin or
            // end with whitespace.
            val html = AnnotatedString.fromHtml(it, linkStyles, linkInteractionListener)
            // Strip leading and trailing whitespace while keeping the annotations
            val start = html.indexOfFirst { char -> !char.isWhitespace() }
            val end = html.indexOfLast { char -> !char.isWhitespace() }
            // subSequence keeps the spans and links inside the kept range. For example, a parsed
            // text of "\nHi\n" gives start 1 and end 2, so subSequence(1, 3) yields "Hi". HTML
            // that converts only to whitespace gives an empty AnnotatedString, not null.
            if (start >= 0 && end >= 0) html.subSequence(start, end + 1) else AnnotatedString("")
        }
}

@Composable
private fun ContributorDisclosure(
    contributor: ArticleContributor,
    disclosures: List<String>,
    modifier: Modifier = Modifier,
    linkListener: LinkInteractionListener? = null,
    linkStyles: TextLinkStyles? = null
) {
    // The contributor's own non-blank disclosure takes priority. Only when it is null or blank
    // does the shared list go to matchContributorDisclosureUseCase. Keying on both inputs
    // recomputes the result when either one changes.
    val disclosure = remember(contributor, disclosures) {
        contributor.disclosures?.takeIf { it.isNotBlank() } ?: matchContributorDisclosureUseCase(contributor, disclosures)
    }

    Column(modifier = modifier.fillMaxWidth()) {
        contributor.name?.takeIf(String::isNotBlank)?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.displaySmall,
            )
        }

        // The role is shown only when the contributor has a non-blank group.
        val roleText = contributor.roleLabel
        roleText?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSecondary
            )
        }

        // Name and role are not keys here because only the biography, the disclosure and the link
        // settings feed this text.
        val text = remember(contributor.biography, disclosure, linkListener, linkStyles) {
            buildAnnotatedString {
                val biographyText = cleanText(contributor.biography, linkListener, linkStyles)
                val disclosureText = cleanText(disclosure, linkListener, linkStyles)

                biographyText?.let { str -> append(str) }

                // The check is isNotBlank rather than a null check because cleanText can return an
                // empty AnnotatedString. The blank line is inserted only when both parts have
                // content, so a lone part never gets a stray separator.
                if (
                    biographyText?.isNotBlank() == true &&
                    disclosureText?.isNotBlank() == true
                ) {
                    append("\n\n")
                }

                disclosureText?.let { str -> append(str) }
            }
        }
        // When both parts are empty, no Text is emitted and its 12.dp top padding is not added
        // either.
        if (text.isNotBlank()) {
            Text(
                text = text,
                modifier = Modifier.padding(top = 12.dp),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

/**
 * Turns a plural group label into a singular role. For example, "Authors(s)" first loses "(s)" to
 * become "Authors", then loses "s" to become "Author". A label that is already "Author" stays as
 * it is.
 */
private val ArticleContributor.roleLabel: String?
    get() {
        // A null or blank group yields null, so ContributorDisclosure shows no role line.
        val group = group?.takeIf(String::isNotBlank) ?: return null
        return group
            .removeSuffix("(s)")
            .removeSuffix("s") // Crude singularization
    }
