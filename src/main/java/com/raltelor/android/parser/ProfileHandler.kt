package com.raltelor.android.parser

import com.raltelor.android.parser.model.UserProfile
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads a profile XML (demo mode's local profile) into a [UserProfile]: the elements named as the
 * profile's fields the sign-in stores (registeredId, stateId, homePageId, homePage, displayName).
 * Written from its caller.
 */
class ProfileHandler : DefaultHandler() {

    val profile = UserProfile()
    private val text = StringBuilder()

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        text.setLength(0)
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        text.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        val value = text.toString().trim()
        when (localName?.takeIf { it.isNotEmpty() } ?: qName) {
            "registeredId" -> profile.registeredId = value
            "stateId" -> profile.stateId = value
            "homePageId" -> profile.homePageId = value
            "homePage" -> profile.homePage = value
            "displayName" -> profile.displayName = value
        }
    }
}
