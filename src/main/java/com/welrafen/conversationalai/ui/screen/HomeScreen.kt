/*
 * Collects view-model state and keeps its own input-field state, then passes both, with callbacks,
 * to a content composable. That composable draws a logo, a text input and a list of expandable
 * prompt categories over a theme-dependent gradient with an inner shadow. A typed query and a
 * tapped prompt both leave the screen through homeScreenClickEvents as OpenChatScreen, each with a
 * different QuerySource, and category and prompt taps also go to the view model's analytics. A
 * lifecycle observer calls initializeDelegates on create and onResume on resume. In interaction
 * mode the top spacer grows, and the prompt list is blurred, dimmed and covered by a layer that
 * takes touches.
 */
package com.welrafen.conversationalai.ui.screen

import android.graphics.BlurMaskFilter
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.welrafen.conversationalai.R
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.data.AiSearchPresentationConfig
import com.welrafen.conversationalai.data.InMemorySessionManager
import com.welrafen.conversationalai.data.QuerySource
import com.welrafen.conversationalai.ui.components.AppBar
import com.welrafen.conversationalai.ui.components.InputFieldCard
import com.welrafen.conversationalai.ui.components.PromptsExpandableCardItem
import com.welrafen.conversationalai.ui.components.PulsingGlowAnimation
import com.welrafen.conversationalai.ui.navigation.AppBarClickEvents
import com.welrafen.conversationalai.ui.navigation.Screens
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalai.ui.utils.ComposableLifecycle
import com.welrafen.conversationalai.ui.utils.rememberKeyboardController
import com.welrafen.conversationalai.viewmodel.AiSearchHomeScreenViewModel
import com.welrafen.conversationalaicore.chat.ButtonState
import com.welrafen.conversationalaicore.home.HomeScreenState
import com.welrafen.conversationalaicore.models.CategoryPrompts

/**
 * Light and dark shadow colors hold the same value, so between themes only the gradient endpoints
 * differ.
 */
private val LightGradientStart = Color(0xFFECF1F9)
private val LightGradientEnd   = Color(0xFFD6E3F5)
private val LightShadowColor   = Color(0xFF064AA7).copy(alpha = 0.12f)

private val DarkGradientStart = Color(0xFF050C15)
private val DarkGradientEnd   = Color(0xFF0A1729)
private val DarkShadowColor   = Color(0xFF064AA7).copy(alpha = 0.12f)

/**
 * Entry point of the screen, and the only non-private member here; the caller handles navigation
 * through homeScreenClickEvents, while analytics and loading state go through the view model.
 */
@Composable
fun HomeScreen(
    aiSearchHomeScreenViewModel: AiSearchHomeScreenViewModel = viewModel(),
    aiSearchPresentationConfig: AiSearchPresentationConfig,
    omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate?,
    showProfileButton: Boolean = false,
    homeScreenClickEvents: (HomeScreenClickEvents) -> Unit
) {
    // Collection follows the lifecycle, so state stops updating while the screen is below STARTED.
    val state by aiSearchHomeScreenViewModel.uiState.collectAsStateWithLifecycle()
    // Kept with remember, not rememberSaveable, so query and focus survive recomposition but are
    // reset after a configuration change.
    val inputFieldState = remember { mutableStateOf(InputFieldUiState()) }

    val focusManager = LocalFocusManager.current
    val keyboardController = rememberKeyboardController()

    val onQueryChange = { query: String ->
        inputFieldState.value = inputFieldState.value.copy(query = query)
    }

    // Only losing focus has side effects: focus is cleared and the keyboard hidden; gaining focus
    // just records the flag.
    val onFocusChange = { isFocused: Boolean ->
        inputFieldState.value = inputFieldState.value.copy(isFocused = isFocused)
        if (!isFocused) {
            focusManager.clearFocus()
            keyboardController.hide()
        }
    }

    // The keyboard and focus are released before the navigation event, so the keyboard is not left
    // open over the next screen.
    val onSendClick = { query: String ->
        keyboardController.hide()
        focusManager.clearFocus()
        homeScreenClickEvents(HomeScreenClickEvents.OpenChatScreen(QuerySource.AiHubOrganicQuery(query)))
    }

    // A null promptIndex marks the event as a tap on the category header rather than on one of its
    // prompts.
    val onCategoryTapped: (Int) -> Unit = { categoryIndex ->
        aiSearchHomeScreenViewModel.triggerHomeScreenAnalytics(categoryIndex = categoryIndex, promptIndex = null)
    }

    // Analytics fire first, then chat opens with the prompt's text and id as AiHubInitialPrompts,
    // which is distinct from the AiHubOrganicQuery used for typed text.
    val onPromptTapped: (Int, Int, CategoryPrompts.Prompt) -> Unit = { categoryIndex, promptIndex, prompt ->
        aiSearchHomeScreenViewModel.triggerHomeScreenAnalytics(categoryIndex = categoryIndex, promptIndex = promptIndex)
        homeScreenClickEvents(HomeScreenClickEvents.OpenChatScreen(QuerySource.AiHubInitialPrompts(prompt.prompt, prompt.id)))
    }

    // The container is transparent, so the gradient painted by the content shows. Back, profile
    // and chat-threads app-bar events are mapped one to one; any other event is ignored. The
    // placeholder from the config is copied into the input state on each recomposition and never
    // stored in inputFieldState.
    Scaffold(topBar = {
        AppBar(
            screens = Screens.HomeScreen,
            title = aiSearchPresentationConfig.appbarTitle,
            showProfileButton = showProfileButton,
        ) { event ->
            when (event) {
                is AppBarClickEvents.OnBackButtonClicked -> homeScreenClickEvents(HomeScreenClickEvents.OnBackButtonClicked)
                is AppBarClickEvents.OnProfileButtonClicked -> homeScreenClickEvents(HomeScreenClickEvents.OnProfileButtonClicked)
                is AppBarClickEvents.OnChatThreadsButtonClicked -> homeScreenClickEvents(HomeScreenClickEvents.OnOpenChatThreads)
                else -> Unit
            }
        }
    }, containerColor = Color.Transparent) { paddingValues ->
        state.HomeScreenContent(
            modifier = Modifier.padding(paddingValues),
            inputFieldUiState = inputFieldState.value.copy(placeholderText = aiSearchPresentationConfig.inputFieldPlaceholder),
            onQueryChange = onQueryChange,
            onFocusChange = onFocusChange,
            onSendClick = onSendClick,
            onCategoryTapped = onCategoryTapped,
            onPromptTapped = onPromptTapped,
        )
    }

    // This call emits no UI; it only registers the lifecycle observer for the view model.
    HomeScreenLifeCycleComponent(aiSearchHomeScreenViewModel, omnitureAnalyticsDelegate)
}

/**
 * Links Android lifecycle events to the view model; the delegate may be null and is passed through
 * unchanged.
 */
@Composable
private fun HomeScreenLifeCycleComponent(
    model: AiSearchHomeScreenViewModel,
    delegate: ConversationalAIOmnitureAnalyticsDelegate?
) {
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                model.initializeDelegates(delegate)
            }

            Lifecycle.Event.ON_RESUME -> {
                model.onResume()
            }

            else -> {}
        }
    }
}

/**
 * Declared as an extension on HomeScreenState, so isLoading and categoryPrompts below are read
 * straight from the collected state.
 */
@Composable
private fun HomeScreenState.HomeScreenContent(
    modifier: Modifier = Modifier,
    inputFieldUiState: InputFieldUiState,
    onQueryChange: (String) -> Unit,
    onFocusChange: (Boolean) -> Unit,
    onSendClick: (String) -> Unit,
    onCategoryTapped: (Int) -> Unit,
    onPromptTapped: (Int, Int, CategoryPrompts.Prompt) -> Unit
) {
    // The palette follows the system dark-mode setting, not the MaterialTheme colors.
    val isDarkTheme = isSystemInDarkTheme()
    val gradientStart = if (isDarkTheme) DarkGradientStart else LightGradientStart
    val gradientEnd = if (isDarkTheme) DarkGradientEnd else LightGradientEnd
    val shadowColor = if (isDarkTheme) DarkShadowColor else LightShadowColor

    // innerShadow comes after background and draws after drawContent, so the shadow paints over
    // the gradient and also over this Box's children.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(gradientStart, gradientEnd)
                )
            )
            .innerShadow(
                color = shadowColor,
                blur = 32.dp,
                offsetY = 4.dp,
            ),
        contentAlignment = Alignment.Center
    ) {
        // Emitted before the Column, so the glow is drawn beneath the input and the prompts.
        PulsingGlowAnimation()

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Top spacer grows from 15% to 20% of the screen height in interaction mode
            val screenHeight = LocalConfiguration.current.screenHeightDp.dp
            // With a 800dp screen height, the spacer animates between 120dp collapsed and 160dp
            // expanded; stiffness 200 equals Spring.StiffnessLow, which gives a slow settle.
            val collapsedHeight = 0.15f * screenHeight
            val expandedHeight = screenHeight * 0.2f
            val topSpacerHeight by animateDpAsState(
                targetValue = if (inputFieldUiState.isInteractionMode) expandedHeight else collapsedHeight,
                animationSpec = spring(stiffness = 200f),
                label = "TopSpacer"
            )
            Spacer(modifier = Modifier.height(topSpacerHeight))
            // The input is inset 16dp on each side, while the prompt area below spans the full
            // width.
            Box(modifier = Modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart) {
                InputSection(
                    query = inputFieldUiState.query,
                    placeholderText = inputFieldUiState.placeholderText,
                    isFocused = inputFieldUiState.isFocused,
                    onQueryChange = onQueryChange,
                    onFocusChange = onFocusChange,
                    onSendClick = onSendClick
                )
            }

            // Content area below the input section
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {

                // Loading takes precedence over content; when loading has finished and the list is
                // empty, the area is left blank.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.aiSearchColors.prompts,
                        strokeWidth = 2.dp
                    )
                } else if (categoryPrompts.isNotEmpty()) {
                    // While the input is in interaction mode, the prompts stay composed but are
                    // blurred and cannot be tapped.
                    BlurredContentArea(shouldBlur = inputFieldUiState.isInteractionMode) {
                        categoryPrompts.SpecialtyPromptsList(
                            onCategoryTapped = onCategoryTapped,
                            onPromptTapped = onPromptTapped
                        )
                    }
                }

            }
        }
    }
}

/**
 * Renders the logo and the input card, and passes only actual changes of query or focus up to the
 * screen-level state.
 */
@Composable
private fun InputSection(
    query: String,
    placeholderText: String,
    isFocused: Boolean,
    onQueryChange: (String) -> Unit,
    onFocusChange: (Boolean) -> Unit,
    onSendClick: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null, so accessibility services treat the logo as decorative.
        Image(
            painter = painterResource(R.drawable.raltelor_ai_logo_slogan),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 16.dp)
                .height(48.dp),
        )

        // Input Field
        ButtonState.SendButton.InputFieldCard(
            modifier = Modifier.fillMaxWidth(),
            initialText = InMemorySessionManager.draftInputHomeScreen,
            placeholderText = placeholderText,
            inputFieldState = { newQuery, newIsFocused ->
                InMemorySessionManager.draftInputHomeScreen = newQuery
                if (newQuery != query) {
                    // The draft has already been saved to InMemorySessionManager on every
                    // callback; the comparison with the current query only prevents redundant
                    // copies of the screen state.
                    onQueryChange(newQuery)
                }
                if (newIsFocused != isFocused) {
                    // Forwarding focus only on change keeps onFocusChange from repeating
                    // clearFocus and keyboard hiding on every text edit.
                    onFocusChange(newIsFocused)
                }
            },
            onSendClick = onSendClick
        )
    }
}

/**
 * Blurs and dims its content during interaction and places a layer over it that takes taps, so the
 * prompts underneath cannot be used.
 */
@Composable
private fun BlurredContentArea(
    shouldBlur: Boolean,
    content: @Composable () -> Unit
) {
    // The radius springs between 0 and 30 pixels using the same low stiffness as the top spacer,
    // so both animations move together.
    val blurRadius by animateFloatAsState(
        targetValue = if (shouldBlur) 30f else 0f,
        animationSpec = spring(
            stiffness = 200f
        ),
        label = "BlurRadius"
    )

    // Alpha uses the default spring, going from full opacity to half opacity.
    val contentAlpha by animateFloatAsState(
        targetValue = if (shouldBlur) 0.5f else 1f,
        label = "ContentAlpha"
    )
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Original content
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Clipping keeps the blurred pixels inside this box and away from the input
                    // section above.
                    this.clip = true
                    this.alpha = contentAlpha
                    // A render effect is created only for a positive radius. Below Android 12,
                    // graphicsLayer ignores renderEffect, so there only the alpha change is
                    // visible.
                    if (blurRadius > 0f) {
                        renderEffect = BlurEffect(blurRadius, blurRadius)
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }

        // An empty clickable with no indication takes taps over the whole area without showing a
        // ripple, so blurred prompts cannot fire their callbacks.
        if (shouldBlur) {
            // Because it is remembered inside the if, a new interaction source is created each
            // time the overlay appears.
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) { }
            )
        }
    }
}

/**
 * Lists the categories in a vertically scrolling column, and tags every callback with the
 * category's position in the list.
 */
@Composable
private fun List<CategoryPrompts>.SpecialtyPromptsList(
    onCategoryTapped: (Int) -> Unit,
    onPromptTapped: (Int, Int, CategoryPrompts.Prompt) -> Unit
) {
    // The scroll fills the weighted content box, so a long list scrolls beneath the fixed input
    // section.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header text is hard-coded and not read from a string resource.
        Text(
            text = "DISCOVER WHAT YOU CAN ASK RALTELOR AI",
            modifier = Modifier.padding(top = 32.dp, bottom = 12.dp),
            color = MaterialTheme.aiSearchColors.tertiaryText,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.ExtraBold)
        )

        // mapIndexed is used only for its side effects. Each lambda captures its own
        // categoryIndex, so a prompt tap in the third category reports index 2.
        mapIndexed { categoryIndex, promptCategory ->
            PromptsExpandableCardItem(
                specialtyCategoryData = promptCategory,
                onCategoryTapped = {
                    onCategoryTapped(categoryIndex)
                },
                onPromptSelected =
                    { promptIndex: Int, prompt: CategoryPrompts.Prompt ->
                        onPromptTapped(categoryIndex, promptIndex, prompt)
                    }
            )
        }

        // The bottom spacer lets the last card scroll clear of the screen edge.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Creates an inner shadow effect similar to CSS box-shadow with inset positioning
 */
private fun Modifier.innerShadow(
    color: Color = Color.Black,
    spread: Dp = 0.dp,
    blur: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp
) = drawWithContent {
    // Content is drawn first, so the shadow lands on top of it.
    drawContent()

    // A new Paint is allocated on every draw pass.
    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()

    val spreadPx = spread.toPx()
    val blurPx = blur.toPx()
    val offsetXPx = offsetX.toPx()
    val offsetYPx = offsetY.toPx()

    // With a blur of 0 there is no mask filter, and a spread of 0 then gives a stroke width of 0,
    // which Android draws as a one-pixel hairline.
    if (blurPx > 0) {
        val blurFilter = BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL)
        frameworkPaint.maskFilter = blurFilter
    }

    // The color, including its alpha, goes straight to the framework paint that is used for the
    // rectangle.
    frameworkPaint.color = color.toArgb()

    // The rectangle is the bounds grown by spread and shifted by the offset. For a 100 by 50 px
    // box with offsetY 4dp at density 2: left 0, top 8, right 100, bottom 58.
    val left = -spreadPx + offsetXPx
    val top = -spreadPx + offsetYPx
    val right = size.width + spreadPx + offsetXPx
    val bottom = size.height + spreadPx + offsetYPx

    drawIntoCanvas { canvas ->
        canvas.save()

        // Clip to the bounds of the composable
        canvas.clipRect(0f, 0f, size.width, size.height)

        // Draw a rectangle area outside of the desired shape
        val strokeWidth = (maxOf(spreadPx, blurPx) * 4)
        // The stroke is max(spread, blur) times 4 wide, and the rectangle is grown by half of that
        // on each side, so the stroke's inner edge sits exactly on the shifted rectangle. For blur
        // 32dp at density 2, the stroke is 256 px.
        frameworkPaint.style = android.graphics.Paint.Style.STROKE
        // With the 8 px downward shift, the top 8 px inside the clip are covered by the solid
        // stroke and then the blur fades inward. At the bottom the stroke starts 8 px past the
        // edge, so only a faint falloff shows, which makes the shadow look cast from above.
        frameworkPaint.strokeWidth = strokeWidth
        canvas.drawRect(
            left - strokeWidth / 2,
            top - strokeWidth / 2,
            right + strokeWidth / 2,
            bottom + strokeWidth / 2,
            paint
        )

        // Restoring removes the clip, so later drawing in this draw scope is not confined to the
        // bounds.
        canvas.restore()
    }
}
