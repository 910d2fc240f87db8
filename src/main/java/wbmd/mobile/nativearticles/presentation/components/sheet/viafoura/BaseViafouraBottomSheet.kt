/*
 * Shows the comment SDK's screens inside a Material bottom sheet and fits that SDK to the app's
 * theme. On creation the sheet raises an active counter on a FragmentResultRouter taken from the
 * Koin article scope. It then places the subclass's content fragment into a generated FrameLayout,
 * and it lowers the counter again in onDestroy. SDK callbacks arrive in two places: onNewAction
 * may open a sibling profile or new-comment sheet or dismiss, then republishes the action type
 * through the router; customizeView sorts each view type into one of the companion sets and
 * recolors it from the light or dark Material scheme. Arguments built by buildArgs feed the
 * article accessors and metadata, and newInstance attaches them to a sheet.
 */
package wbmd.mobile.nativearticles.presentation.components.sheet.viafoura

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvolia.src.interfaces.VFActionsInterface
import com.dorvolia.src.interfaces.VFCustomUIInterface
import com.dorvolia.src.model.local.VFActionData
import com.dorvolia.src.model.local.VFActionType
import com.dorvolia.src.model.local.VFArticleMetadata
import com.dorvolia.src.model.local.VFColors
import com.dorvolia.src.model.local.VFCustomViewType
import com.dorvolia.src.model.local.VFFonts
import com.dorvolia.src.model.local.VFSettings
import com.dorvolia.src.model.local.VFTheme
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope
import org.koin.android.scope.AndroidScopeComponent
import wbmd.mobile.nativearticles.ArticleModule
import wbmd.mobile.nativearticles.domain.util.isDarkMode
import wbmd.mobile.nativearticles.presentation.navigation.FragmentResultRouter
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import kotlin.math.roundToInt

/**
 * Subclasses supply only the content fragment; the SDK reaches this class through the action and
 * custom-UI interfaces it implements.
 */
abstract class BaseViafouraBottomSheet : BottomSheetDialogFragment(), AndroidScopeComponent,
    VFActionsInterface, VFCustomUIInterface {

    /**
     * Every sheet resolves Koin definitions from the shared article module scope rather than a
     * scope of its own.
     */
    override val scope: Scope by lazy { ArticleModule.scope }

    /**
     * Resolved on first use, which is onCreate, so a FragmentResultRouter must already be
     * available in the Koin scope by then.
     */
    @OptIn(KoinInternalApi::class)
    private val router: FragmentResultRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    // Fragment placed into this sheet's container when the view is first created.
    abstract fun getContentFragment(): Fragment

    /**
     * [VFSettings] built from the resolved Material color scheme and the article typography.
     */
    val settings: VFSettings get() {
        // Rebuilt on every read. With no theme argument the scheme follows the device's dark-mode
        // setting, and requireContext means the sheet must be attached.
        val colors = resolveViafouraColors()
        // The Material primary color fills both color slots of the SDK's color object.
        val vfColors = VFColors(colors.accent, colors.accent).apply {
            setColorBackground(colors.background)
            setTheme(colors.theme)
        }
        val vfFonts = VFFonts(
        /* normal = */ typefaceFor(FontWeight.Normal, FontStyle.Normal),
        /* strong = */ typefaceFor(FontWeight.Medium, FontStyle.Normal),
        /* bold = */ typefaceFor(FontWeight.Bold, FontStyle.Normal),
        /* light = */ typefaceFor(FontWeight.Light, FontStyle.Normal),
        /* italic = */ typefaceFor(FontWeight.Medium, FontStyle.Normal),
        )
        // Each typeface may be null when the article typography has no match.
        return VFSettings(vfColors, vfFonts)
    }

    /**
     * Reading this throws IllegalStateException when the article URL argument is missing; empty
     * title, subtitle and thumbnail fall back to "".
     */
    val metadata: VFArticleMetadata get() = VFArticleMetadata(
        getArticleUrl(),
        getTitle(),
        getSubtitle(),
        getThumbnailUrl()
    )

    /**
     * An explicit SDK theme wins over the device mode. For example, VFTheme.dark selects the dark
     * scheme and reports VFTheme.dark even on a light device, while null or any other value asks
     * isDarkMode.
     */
    private fun resolveViafouraColors(theme: VFTheme? = null): ViafouraColors {
        val dark = when (theme) {
            VFTheme.dark -> true
            VFTheme.light -> false
            else -> requireContext().isDarkMode()
        }
        val material = if (dark) ArticleTheme.darkColorScheme else ArticleTheme.lightColorScheme
        return ViafouraColors(
            background = material.background.toArgb(),
            primaryText = material.onBackground.toArgb(),
            secondaryText = material.onSurfaceVariant.toArgb(),
            accent = material.primary.toArgb(),
            onAccent = material.onPrimary.toArgb(),
            outline = material.outline.toArgb(),
            theme = if (dark) VFTheme.dark else VFTheme.light
        )
    }

    /**
     * Returns null when the typography has no face for the pair, and callers then leave the view
     * unchanged.
     */
    private fun typefaceFor(weight: FontWeight, fontStyle: FontStyle): Typeface? =
        ArticleTheme.typography.typeface(requireContext(), weight, fontStyle)

    /**
     * Walks the tree and maps each TextView's existing style onto the brand family, keeping only
     * bold or normal weight plus italic. For example, style 3 (BOLD_ITALIC): 3 and 1 is 1, giving
     * Bold, and 3 and 2 is 2, giving Italic. Views that are neither TextView nor ViewGroup are
     * skipped.
     */
    private fun applyBrandTypography(view: View) {
        when (view) {
            is TextView -> {
                // A view with no typeface counts as NORMAL, so it maps to Normal weight and Normal
                // style.
                val base = view.typeface?.style ?: Typeface.NORMAL
                val weight = if (base and Typeface.BOLD != 0) FontWeight.Bold else FontWeight.Normal
                val style = if (base and Typeface.ITALIC != 0) FontStyle.Italic else FontStyle.Normal
                typefaceFor(weight, style)?.let { view.typeface = it }
            }

            is ViewGroup -> for (index in 0 until view.childCount) {
                applyBrandTypography(view.getChildAt(index))
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
     */
    private fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    /**
     * A null receiver does nothing; the border goes on only when a color is given and after the
     * fill, so it lands on the drawable the fill may have just created.
     */
    private fun View?.applySurface(backgroundColor: Int, borderColor: Int? = null) {
        this ?: return
        applyBackgroundFill(backgroundColor)
        if (borderColor != null) applyBorderAccent(borderColor)
    }

    /**
     * The group's own drawable gets the fill, while every nested text and icon gets the content
     * color.
     */
    private fun View?.applyFilledButton(backgroundColor: Int, contentColor: Int) {
        this ?: return
        applyBackgroundFill(backgroundColor)
        applyTextColor(contentColor)
        applyTint(contentColor)
    }

    /**
     * Recolors the existing background where it can, mutating each drawable first so that a
     * drawable shared from resources with other views keeps its color. Backgrounds that are not
     * gradient, inset or ripple fall through to backgroundTintList.
     */
    private fun View.applyBackgroundFill(color: Int) {
        when (val background = background) {
            is GradientDrawable -> (background.mutate() as? GradientDrawable)?.setColor(color)
            is RippleDrawable -> {
                // Marks whether any ripple layer was a gradient or an inset one; the mark is set
                // even when the inner cast then fails.
                var applied = false
                for (index in 0 until background.numberOfLayers) {
                    when (val layer = background.getDrawable(index)) {
                        is GradientDrawable -> {
                            applied = true
                            (layer.mutate() as? GradientDrawable)?.setColor(color)
                        }

                        is InsetDrawable -> {
                            applied = true
                            ((layer.drawable as? GradientDrawable)?.mutate() as? GradientDrawable)
                                ?.setColor(color)
                        }
                    }
                }
                // No usable layer means the ripple is swapped for a plain rounded rectangle, which
                // drops the ripple effect.
                if (!applied) {
                    GradientDrawable().apply {
                        setColor(color)
                        // 8dp in pixels; at density 2.75 this is 22px.
                        cornerRadius = 8f * resources.displayMetrics.density
                    }.also { this.background = it }
                }
            }

            is InsetDrawable -> ((background.drawable as? GradientDrawable)?.mutate() as? GradientDrawable)
                ?.setColor(color)

            // A view with no background gets the same 8dp rounded fill.
            null -> GradientDrawable().apply {
                setColor(color)
                cornerRadius = 8f * resources.displayMetrics.density
            }.also { this.background = it }

            else -> backgroundTintList = ColorStateList.valueOf(color)
        }
    }

    private fun View.applyBorderAccent(color: Int) {
        // Roughly 1dp, rounded to whole pixels and at least 1: density 0.75 gives 1px and 2.625
        // gives 3px.
        val strokeWidth = resources.displayMetrics.density.roundToInt().coerceAtLeast(1)
        // Only gradient backgrounds, directly or inside inset or ripple layers, get a stroke; null
        // or other backgrounds are left without a border.
        when (val background = background) {
            is GradientDrawable -> (background.mutate() as? GradientDrawable)
                ?.setStroke(strokeWidth, color)
            is InsetDrawable -> ((background.drawable as? GradientDrawable)?.mutate() as? GradientDrawable)
                ?.setStroke(strokeWidth, color)
            is RippleDrawable -> for (index in 0 until background.numberOfLayers) {
                when (val layer = background.getDrawable(index)) {
                    is GradientDrawable -> (layer.mutate() as? GradientDrawable)
                        ?.setStroke(strokeWidth, color)
                    is InsetDrawable -> ((layer.drawable as? GradientDrawable)?.mutate() as? GradientDrawable)
                        ?.setStroke(strokeWidth, color)
                }
            }
        }
    }

    /**
     * Recurses into groups so that every nested TextView takes the color; other leaf views are
     * ignored.
     */
    private fun View.applyTextColor(color: Int) {
        when (this) {
            is TextView -> setTextColor(color)
            is ViewGroup -> for (index in 0 until childCount) getChildAt(index).applyTextColor(color)
        }
    }

    /**
     * Icons get a tint and text gets the same color, so mixed icon-and-label groups match.
     */
    private fun View.applyTint(color: Int) {
        when (this) {
            is ImageView -> imageTintList = ColorStateList.valueOf(color)
            is TextView -> setTextColor(color)
            is ViewGroup -> for (index in 0 until childCount) getChildAt(index).applyTint(color)
        }
    }

    /**
     * Groups get the border on their own background and also pass the color down, so a follow
     * view's frame and its label share the accent.
     */
    private fun View?.applyAccent(color: Int) {
        when (this) {
            is TextView -> setTextColor(color)
            is ImageView -> imageTintList = ColorStateList.valueOf(color)
            is ViewGroup -> {
                applyBorderAccent(color)
                for (index in 0 until childCount) getChildAt(index).applyAccent(color)
            }
            else -> this?.applyBorderAccent(color)
        }
    }

    /**
     * Only ImageView backgrounds are removed, so avatars lose any placeholder shape while
     * container backgrounds stay.
     */
    private fun View.clearBackground() {
        when (this) {
            is ImageView -> background = null
            is ViewGroup -> for (index in 0 until childCount) getChildAt(index).clearBackground()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with decrementActive in onDestroy, so the router's count reflects how many of
        // these sheets currently exist.
        router.incrementActive()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FrameLayout(requireContext()).apply {
        // The generated id is the container that onViewCreated hands to the child fragment
        // transaction.
        id = View.generateViewId()
        // Wrap-content height lets the sheet size itself to the SDK content.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation; after recreation the child fragment manager restores its own
        // fragments, and replacing again would add a fresh content fragment.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().apply {
                replace(view.id, getContentFragment())
                commit()
            }
        }
    }

    override fun onDestroy() {
        // Runs before super so the count drops while the fragment is still intact.
        router.decrementActive()
        super.onDestroy()
    }

    override fun onCloseScope() {
        // Delegates explicitly to AndroidScopeComponent's default closing behavior.
        super<AndroidScopeComponent>.onCloseScope()
    }

    /**
     * Every action, including null or unhandled types, is republished after any navigation. Close
     * actions dismiss this sheet.
     */
    override fun onNewAction(actionType: VFActionType?, action: VFActionData?) {
        when (actionType) {
            VFActionType.writeNewCommentPressed -> showNewCommentSheet(action)
            VFActionType.openProfilePressed -> showProfileSheet(action)
            VFActionType.closeProfilePressed, VFActionType.closeNewCommentPressed -> dismiss()
            else -> {}
        }
        emitAction(actionType)
    }

    // Publishes the SDK action type through the router on the view lifecycle scope.
    private fun emitAction(actionType: VFActionType?) {
        // Uses the view lifecycle, so calls must come while the view exists, and the emit
        // coroutine is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Listeners read ACTION_RESULT_TYPE from the map; its value is the enum name, or null
            // for a null action.
            router.emit(
                FragmentResultRouter.Result(
                    ACTION_RESULT_KEY,
                    mapOf(ACTION_RESULT_TYPE to actionType?.name)
                )
            )
        }
    }

    private fun showProfileSheet(data: VFActionData?) {
        // Copying this sheet's arguments carries the article ID and URL into the new sheet, which
        // would otherwise fail its required-argument checks.
        val args = Bundle(requireArguments()).apply {
            putString("profile_user_uuid", data?.openProfileAction?.userUUID.toString())
            data?.openProfileAction?.presentationType?.let {
                putString("profile_presentation_type", it.name)
            }
        }
        // Shown on the parent manager so the profile sheet is a sibling, not a child of this
        // sheet.
        newInstance({ ProfileBottomSheet() }, args)
            .show(parentFragmentManager, "ProfileBottomSheet")
    }

    private fun showNewCommentSheet(data: VFActionData?) {
        val args = Bundle(requireArguments()).apply {
            // Stores null when the action has no type; the content is added only when present.
            putString("new_comment_action_type", data?.newCommentAction?.type?.name)
            data?.newCommentAction?.content?.let {
                putString("new_comment_content", it.toString())
            }
        }
        newInstance({ NewCommentBottomSheet() }, args)
            .show(parentFragmentManager, "NewCommentBottomSheet")
    }

    override fun customizeView(theme: VFTheme?, viewType: VFCustomViewType?, view: View?) {
        // Without a type or a view there is nothing to style.
        val type = viewType ?: return
        val target = view ?: return
        val colors = resolveViafouraColors(theme)

        // Typography goes on first and reaches every type, including ones that are then hidden.
        applyBrandTypography(target)
        // The first branch that matches wins. For example, commentCellDateText falls in
        // SECONDARY_TEXT_VIEWS and gets the scheme's onSurfaceVariant, while an unlisted type gets
        // onBackground.
        when (type) {
            in HIDDEN_VIEWS -> hide(target)
            in BACKGROUND_VIEWS -> target.applySurface(
                backgroundColor = colors.background,
                borderColor = colors.outline
            )
            in ACCENT_ACTION_VIEWS -> target.applyAccent(colors.accent)
            // Post buttons become filled accent buttons with onPrimary content instead of
            // accent-colored text.
            VFCustomViewType.postButton,
            VFCustomViewType.chatPostButton -> target.applyFilledButton(
                backgroundColor = colors.accent,
                contentColor = colors.onAccent
            )
            in IMAGE_VIEWS -> target.clearBackground()
            in ACCENT_ICON_VIEWS -> target.applyTint(colors.accent)
            in SECONDARY_TEXT_VIEWS -> target.applyTextColor(colors.secondaryText)
            else -> target.applyTextColor(colors.primaryText)
        }
    }

    // Accessors
    val articleId: String get() = requireArguments().getString(ARG_ARTICLE_ID)
        ?: throw IllegalStateException("Missing required arg: $ARG_ARTICLE_ID")

    /**
     * Throws IllegalStateException when the argument is missing, as articleId does, so both must
     * be present in the bundle.
     */
    fun getArticleUrl(): String = requireArguments().getString(ARG_ARTICLE_URL)
        ?: throw IllegalStateException("Missing required arg: $ARG_ARTICLE_URL")

    /**
     * Title, subtitle and thumbnail are optional and read as "" when absent.
     */
    fun getTitle(): String = requireArguments().getString(ARG_ARTICLE_TITLE) ?: ""

    fun getSubtitle(): String = requireArguments().getString(ARG_ARTICLE_SUBTITLE) ?: ""

    fun getThumbnailUrl(): String = requireArguments()
        .getString(ARG_ARTICLE_THUMBNAIL_URL) ?: ""

    /**
     * Resolved ARGB ints from the Material scheme, plus the SDK theme that chose them.
     */
    data class ViafouraColors(
        val background: Int,
        val primaryText: Int,
        val secondaryText: Int,
        val accent: Int,
        val onAccent: Int,
        val outline: Int,
        val theme: VFTheme
    )

    companion object {
        /**
         * Public so that router listeners can match the result key and read the action type entry.
         */
        const val ACTION_RESULT_KEY = "viafoura_action"
        const val ACTION_RESULT_TYPE = "viafoura_action_type"

        /**
         * Private keys shared by buildArgs and the accessors, so bundles should come from
         * buildArgs.
         */
        private const val ARG_ARTICLE_ID = "article_id"
        private const val ARG_ARTICLE_URL = "article_url"
        private const val ARG_ARTICLE_TITLE = "article_title"
        private const val ARG_ARTICLE_SUBTITLE = "article_subtitle"
        private const val ARG_ARTICLE_THUMBNAIL_URL = "article_thumbnail_url"

        /**
         * Types here are removed from layout instead of being recolored.
         */
        private val HIDDEN_VIEWS = setOf(
            VFCustomViewType.previewNotificationBellView,
            VFCustomViewType.previewPoweredBy
        )

        /**
         * Types here get the scheme background fill and an outline border.
         */
        private val BACKGROUND_VIEWS = setOf(
            VFCustomViewType.previewBackgroundView,
            VFCustomViewType.profileBackgroundView,
            VFCustomViewType.postBackgroundView,
            VFCustomViewType.reportBackgroundView,
            VFCustomViewType.trendingVerticalBackground,
            VFCustomViewType.trendingCarouselBackground,
            VFCustomViewType.bottomPickerView,
            VFCustomViewType.previewEmptyCommentsView,
            VFCustomViewType.notificationBellTextHolder,
            VFCustomViewType.previewNewCommentsView,
            VFCustomViewType.previewNewCommentsNotificationView
        )

        /**
         * Types here are actionable text or containers that take the primary color, plus a border
         * on any container.
         */
        private val ACCENT_ACTION_VIEWS = setOf(
            VFCustomViewType.commentCellLikeText,
            VFCustomViewType.commentCellDislikeText,
            VFCustomViewType.commentCellFollowView,
            VFCustomViewType.previewFollowView,
            VFCustomViewType.userCellFollowView,
            VFCustomViewType.profileFollowView,
            VFCustomViewType.profileMuteView,
            VFCustomViewType.reportStartButton,
            VFCustomViewType.reportThanksButton,
            VFCustomViewType.previewSeeMoreCommentsButton,
            VFCustomViewType.trendingVerticalViewMoreButton,
            VFCustomViewType.previewSortText,
            VFCustomViewType.previewAllComments,
            VFCustomViewType.previewLoginText,
            VFCustomViewType.previewSignupText,
            VFCustomViewType.commentCellReplyText,
            VFCustomViewType.commentCellExpandRepliesLabel
        )

        /**
         * Types here are icons tinted with the primary color.
         */
        private val ACCENT_ICON_VIEWS = setOf(
            VFCustomViewType.commentCellLikeImage,
            VFCustomViewType.commentCellDislikeImage,
            VFCustomViewType.commentCellReplyImage,
            VFCustomViewType.commentCellOptionsImage,
            VFCustomViewType.commentCellExpandRepliesImage,
            VFCustomViewType.previewSortImage,
            VFCustomViewType.trendingCarouselImage,
            VFCustomViewType.trendingVerticalFullImageIcon,
            VFCustomViewType.notificationBellIcon,
            VFCustomViewType.notificationContentImage,
            VFCustomViewType.notificationRemoveImage,
            VFCustomViewType.notificationTrendingCountImage,
            VFCustomViewType.notificationTrendingImage,
            VFCustomViewType.notificationTrendingIcon,
            VFCustomViewType.bottomPickerIcon,
            VFCustomViewType.chatPostImage
        )

        /**
         * Types here are user and content images; only their ImageView backgrounds are cleared,
         * and they are not tinted.
         */
        private val IMAGE_VIEWS = setOf(
            VFCustomViewType.commentCellUserImage,
            VFCustomViewType.commentCellUserAvatar,
            VFCustomViewType.userCommentOriginalImage,
            VFCustomViewType.userCellImage,
            VFCustomViewType.previewUserImage,
            VFCustomViewType.previewUserAvatar,
            VFCustomViewType.trendingVerticalFullImage,
            VFCustomViewType.profileUserImage,
            VFCustomViewType.profileUserAvatar,
            VFCustomViewType.postUserImage,
            VFCustomViewType.postUserAvatar,
            VFCustomViewType.postMetadataImage
        )

        /**
         * Types here are dates, descriptions and group titles drawn in the muted onSurfaceVariant
         * color.
         */
        private val SECONDARY_TEXT_VIEWS = setOf(
            VFCustomViewType.commentCellDateText,
            VFCustomViewType.userCommentDateLabel,
            VFCustomViewType.userCellActionDateLabel,
            VFCustomViewType.userCommentDescLabel,
            VFCustomViewType.postMetadataDescription,
            VFCustomViewType.postHeaderDescription,
            VFCustomViewType.previewAuthOrText,
            VFCustomViewType.previewPrivacyText,
            VFCustomViewType.previewUserSomeoneWritingLabel,
            VFCustomViewType.chatCellDateLabel,
            VFCustomViewType.notificationTodayGroupTitleLabel,
            VFCustomViewType.notificationYesterdayGroupTitleLabel,
            VFCustomViewType.notificationOlderGroupTitleLabel,
            VFCustomViewType.notificationActiveGroupTitleLabel,
            VFCustomViewType.reportStartDescriptionLabel,
            VFCustomViewType.reportChosenDescriptionLabel
        )

        /**
         * The defaults match the getters' "" fallbacks; articleId and articleUrl are the required
         * pair.
         */
        fun buildArgs(
            articleId: String,
            articleUrl: String,
            title: String = "",
            subtitle: String = "",
            thumbnailUrl: String = ""
        ): Bundle = bundleOf(
            ARG_ARTICLE_ID to articleId,
            ARG_ARTICLE_URL to articleUrl,
            ARG_ARTICLE_TITLE to title,
            ARG_ARTICLE_SUBTITLE to subtitle,
            ARG_ARTICLE_THUMBNAIL_URL to thumbnailUrl
        )

        /**
         * The factory keeps the concrete subclass type, and the bundle is attached before the
         * fragment manager ever sees the sheet.
         */
        fun <T : BaseViafouraBottomSheet> newInstance(
            factory: () -> T,
            bundle: Bundle
        ): T = factory().apply { arguments = bundle }
    }
}
