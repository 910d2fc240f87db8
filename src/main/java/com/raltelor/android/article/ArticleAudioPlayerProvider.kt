/*
 * A factory that builds a new ArticleAudioPlayer for each Context.
 */
package com.raltelor.android.article

import android.content.Context
import wbmd.mobile.nativearticles.domain.audio.AudioPlayer

val ArticleAudioProvider: (Context) -> AudioPlayer = {
    ArticleAudioPlayer(it)
}
