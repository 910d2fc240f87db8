package com.welrafen.conversationalai.ui.screen.home

/** Whether a suggestion popup is placed below or above its anchor. */
internal enum class SuggestionPlacement { Below, Above }
