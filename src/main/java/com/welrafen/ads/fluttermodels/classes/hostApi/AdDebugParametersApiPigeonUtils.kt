package com.welrafen.ads.fluttermodels.classes.hostApi

/** The Pigeon helpers of this generated file: the same as those of the JSON UI page API. */
internal object AdDebugParametersApiPigeonUtils {
  fun wrapResult(result: Any?): List<Any?> = JsonUiPagePigeonUtils.wrapResult(result)
  fun wrapError(exception: Throwable): List<Any?> = JsonUiPagePigeonUtils.wrapError(exception)
  fun deepEquals(a: Any?, b: Any?): Boolean = JsonUiPagePigeonUtils.deepEquals(a, b)
  fun deepHash(value: Any?): Int = JsonUiPagePigeonUtils.deepHash(value)
}
