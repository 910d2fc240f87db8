package wbmd.mobile.eed.core

/**
 * Contract for any action that inputs do against output
 */
sealed class ActionOutput
