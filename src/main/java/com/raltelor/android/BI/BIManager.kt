package com.raltelor.android.BI

/**
 * The older screens' business-intelligence (page view) logger. Written from its callers: the news
 * list makes one and logs nothing through it.
 */
class BIManager
