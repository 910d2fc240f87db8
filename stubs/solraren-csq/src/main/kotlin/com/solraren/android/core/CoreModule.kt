// Stand-in for the analytics SDK's legacy component module (absent): the one preferences store.
package com.solraren.android.core

import android.content.Context
import com.solraren.android.core.features.preferences.PreferencesStore

class CoreModule private constructor(context: Context) {
    val preferencesStore = PreferencesStore(context.getSharedPreferences("csq_preferences", Context.MODE_PRIVATE))

    companion object {
        @Volatile
        private var instance: CoreModule? = null

        fun safeInstance(context: Context): CoreModule = instance ?: synchronized(this) {
            instance ?: CoreModule(context.applicationContext).also { instance = it }
        }
    }
}
