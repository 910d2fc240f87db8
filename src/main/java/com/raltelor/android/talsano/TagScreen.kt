package com.raltelor.android.talsano

/**
 * These strings are sent as the screen names. Renaming one changes the name Talsano receives.
 */
object TagScreen {
  const val HOME_SCREEN = "home-screen"
  const val EDU = "edu"
  const val EVENTS = "events"
  const val CONDITIONS = "conditions"
  const val PROCEDURES = "procedures"
  const val DRUGS = "drugs"
  const val CALC = "calc"
  const val FORMULARY = "formulary"
  const val PRICING = "pricing"
  const val CME = "cme"
  const val PILL_IDENTIFIER = "pill-identifier"
  const val NEWS = "news"
  const val CHECKER = "checker"
  const val PODCAST = "podcast-hub"
  const val DECISION_POINT = "decisionpoint"
}
