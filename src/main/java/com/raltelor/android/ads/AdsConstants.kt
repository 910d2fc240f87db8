/*
 * Holds shared ad constants: fixed AdSize values for ad slots, and short string keys used in
 * per-screen ad targeting maps.
 */
package com.raltelor.android.ads

import com.google.android.gms.ads.AdSize

object AdsConstants {
    /**
     * Each AdSize takes width then height in dp, so ADSIZE_300x250 is 300 wide and 250 tall; every
     * name follows that order.
     */
    val ADSIZE_1x1 = AdSize(1, 1)
    val ADSIZE_1x3 = AdSize(1, 3)
    val ADSIZE_2x8 = AdSize(2, 8)
    val ADSIZE_3x1 = AdSize(3, 1)
    val ADSIZE_3x2 = AdSize(3, 2)
    val ADSIZE_3x3 = AdSize(3, 3)
    val ADSIZE_10x10 = AdSize(10, 10)
    val ADSIZE_300x45 = AdSize(300, 45)
    val ADSIZE_300x50 = AdSize(300, 50)
    val ADSIZE_300x61 = AdSize(300, 61)
    val ADSIZE_300x76 = AdSize(300, 76)
    val ADSIZE_300x91 = AdSize(300, 91)
    val ADSIZE_300x106 = AdSize(300, 106)
    val ADSIZE_300x121 = AdSize(300, 121)
    val ADSIZE_300x136 = AdSize(300, 136)
    val ADSIZE_300x250 = AdSize(300, 250)
    val ADSIZE_300x400 = AdSize(300, 400)
    val ADSIZE_320x50 = AdSize(320, 50)
    val ADSIZE_320x80 = AdSize(320, 80)
    val ADSIZE_320x95 = AdSize(320, 95)
    val ADSIZE_335x452 = AdSize(335, 452)
    val ADSIZE_300x500 = AdSize(300, 500)
    val ADSIZE_300x340 = AdSize(300, 340)

    /**
     * AdsUtil writes the cleaned audience segment under DMP and the stored ppid under PPID, so
     * changing a value changes the key sent in those maps.
     */
    const val PCLASS = "pc"
    const val ENVP = "envp"
    const val MAPP = "mapp"
    const val DMP = "dmp"
    const val POS_ID = "pos"
    const val PVID = "pvid"
    const val PPID = "ppid"
    const val ENV = "env"
    const val CN = "cn"
    const val PG = "pg"
    const val ASSET_ID = "asst"
    const val ART = "art"
    const val KW = "kw"
    const val MEDTAB = "medtab"
    const val IAF = "iaf"
    const val AUTH = "auth"
    const val TID = "tar"
    const val TEX = "tex"
    /**
     * Unlike the lowercase keys above, this one is mixed case, so any lookup must match it
     * exactly.
     */
    const val NG_USERID = "NGUserID"

}
