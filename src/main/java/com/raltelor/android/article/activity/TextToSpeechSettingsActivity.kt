/*
 * Shows the library's audio settings sheet as the whole screen, inside the article theme.
 * Dismissing the sheet finishes the activity, which returns the user to the previous screen.
 */
package com.raltelor.android.article.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import wbmd.mobile.nativearticles.presentation.components.sheet.AudioSettingsBottomSheet
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

/**
 * Activity to display text to speech settings.
 */
class TextToSpeechSettingsActivity(
    
) : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ArticleTheme {
                AudioSettingsBottomSheet(true, onDismiss = this::finish)
            }
        }
    }
}
