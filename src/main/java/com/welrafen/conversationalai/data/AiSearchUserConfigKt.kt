/*
 * Builds an AiSearchUserConfig by passing each argument straight through in constructor order, for
 * callers that want a plain function.
 */
package com.welrafen.conversationalai.data

fun createAiSearchUserConfig(regId: String, profession: String, professionId: String,
                             specialty: String, specialtyId: String, countryCode: String,
                             appVersion: String, medSessionCookie: String?, cookieUpdatedAt: String?) =
  AiSearchUserConfig(
      regId,
      profession,
      professionId,
      specialty,
      specialtyId,
      countryCode,
      appVersion,
      medSessionCookie,
      cookieUpdatedAt
  )
