/*
 * A Boolean callback object that accepts any value and does nothing with it.
 */
package com.welrafen.conversationalai.ui.screen

object ConversationalAIScreenNoOpBoolean : (Boolean) -> Unit{
   override operator fun invoke(p1: Boolean){
       // no-op
    }
}
