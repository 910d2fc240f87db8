/*
 * Carries one analytics event of fifteen optional fields across a message channel as a flat list.
 * fromList and toList both rely on one fixed index order, from mmodule at 0 to isPageViewEvent at
 * 14, so that layout is the contract with the other side. Equality and hashing are overridden to
 * compare and hash each field through JsonUiPagePigeonUtils instead of the generated data class
 * versions.
 */
package com.welrafen.ads.fluttermodels.classes.hostApi

/**
 * Generated class from Pigeon that represents data sent in messages.
 */
data class JsonUIAnalyticsEvent (
  val mmodule: String? = null,
  val mlink: String? = null,
  val exitURL: String? = null,
  val linkText: String? = null,
  val sact: String? = null,
  val sprod: String? = null,
  val qacseg: String? = null,
  val sptr: String? = null,
  val sptrid: String? = null,
  val sactid: String? = null,
  val sprodid: String? = null,
  val actid: String? = null,
  val pageName: String? = null,
  val mpage: String? = null,
  val isPageViewEvent: Boolean? = null
)
{
  companion object {
    /**
     * Every cast is to a nullable type, so null elements become null fields. A list shorter than
     * fifteen elements throws, extra trailing elements are ignored, and an element of the wrong
     * type throws a ClassCastException.
     */
    fun fromList(pigeonVar_list: List<Any?>): JsonUIAnalyticsEvent {
      val mmodule = pigeonVar_list[0] as String?
      val mlink = pigeonVar_list[1] as String?
      val exitURL = pigeonVar_list[2] as String?
      val linkText = pigeonVar_list[3] as String?
      val sact = pigeonVar_list[4] as String?
      val sprod = pigeonVar_list[5] as String?
      val qacseg = pigeonVar_list[6] as String?
      val sptr = pigeonVar_list[7] as String?
      val sptrid = pigeonVar_list[8] as String?
      val sactid = pigeonVar_list[9] as String?
      val sprodid = pigeonVar_list[10] as String?
      val actid = pigeonVar_list[11] as String?
      val pageName = pigeonVar_list[12] as String?
      val mpage = pigeonVar_list[13] as String?
      val isPageViewEvent = pigeonVar_list[14] as Boolean?
      return JsonUIAnalyticsEvent(mmodule, mlink, exitURL, linkText, sact, sprod, qacseg, sptr, sptrid, sactid, sprodid, actid, pageName, mpage, isPageViewEvent)
    }
  }
  /**
   * The order here must mirror fromList index by index; moving or inserting a field shifts every
   * later index on both sides.
   */
  fun toList(): List<Any?> {
    return listOf(
      mmodule,
      mlink,
      exitURL,
      linkText,
      sact,
      sprod,
      qacseg,
      sptr,
      sptrid,
      sactid,
      sprodid,
      actid,
      pageName,
      mpage,
      isPageViewEvent,
    )
  }
  override fun equals(other: Any?): Boolean {
    // Comparing exact runtime classes means an instance of any other class is never equal; the
    // identity check after it only skips the field comparisons.
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val event = other as JsonUIAnalyticsEvent
    // Fields are compared in declaration order, and the first mismatch stops the chain.
    return JsonUiPagePigeonUtils.deepEquals(mmodule, event.mmodule) &&
      JsonUiPagePigeonUtils.deepEquals(mlink, event.mlink) &&
      JsonUiPagePigeonUtils.deepEquals(exitURL, event.exitURL) &&
      JsonUiPagePigeonUtils.deepEquals(linkText, event.linkText) &&
      JsonUiPagePigeonUtils.deepEquals(sact, event.sact) &&
      JsonUiPagePigeonUtils.deepEquals(sprod, event.sprod) &&
      JsonUiPagePigeonUtils.deepEquals(qacseg, event.qacseg) &&
      JsonUiPagePigeonUtils.deepEquals(sptr, event.sptr) &&
      JsonUiPagePigeonUtils.deepEquals(sptrid, event.sptrid) &&
      JsonUiPagePigeonUtils.deepEquals(sactid, event.sactid) &&
      JsonUiPagePigeonUtils.deepEquals(sprodid, event.sprodid) &&
      JsonUiPagePigeonUtils.deepEquals(actid, event.actid) &&
      JsonUiPagePigeonUtils.deepEquals(pageName, event.pageName) &&
      JsonUiPagePigeonUtils.deepEquals(mpage, event.mpage) &&
      JsonUiPagePigeonUtils.deepEquals(isPageViewEvent, event.isPageViewEvent)
  }

  override fun hashCode(): Int {
    // Seeding with the class hash and multiplying by 31 before adding each field makes the result
    // depend on field order, and Int arithmetic wraps on overflow. For one field with class hash 7
    // and field hash 2, the result would be 31*7 + 2 = 219.
    var result = javaClass.hashCode()
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(mmodule)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(mlink)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(exitURL)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(linkText)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(sact)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(sprod)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(qacseg)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(sptr)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(sptrid)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(sactid)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(sprodid)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(actid)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(pageName)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(mpage)
    result = 31 * result + JsonUiPagePigeonUtils.deepHash(isPageViewEvent)
    return result
  }
}
