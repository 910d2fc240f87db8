/*
 * Builds sample server-driven UI ad definitions for a debug screen. createSample wraps one sample
 * in a JsonUIAd of fixed height and no width, choosing the sample by component type. Each sample
 * function configures a Component inside a component builder lambda. Container samples create the
 * parent first and then append children through add, reusing the leaf samples. As a result, the
 * overlay sample embeds a complete vertical sample, which itself holds buttons and text.
 */
package com.welrafen.ads.debug.compose

import com.welrafen.ads.extensions.parameter
import com.welrafen.ads.serverdrivenui.add
import com.welrafen.ads.serverdrivenui.component
import com.welrafen.ads.serverdrivenui.models.Component
import com.welrafen.ads.serverdrivenui.models.ComponentType
import com.welrafen.ads.serverdrivenui.models.JAlignment
import com.welrafen.ads.serverdrivenui.models.JsonUIAd
import com.welrafen.ads.serverdrivenui.models.ScrollAxis

class ComponentBuilder
{
    // Values shared by every sample; Background is an eight-digit hex color whose first pair is
    // the alpha channel.
    companion object
    {
        const val Height = 400f
        const val Background = "#80333333"
        const val Color1 = "#51585D"
        const val Color2 = "#007CB0"
    }

    // The type's name becomes the ad name, and the ad height is always Height regardless of type.
    fun createSample(type: ComponentType) : JsonUIAd
    {
        return JsonUIAd(type.name, width = null, height = Height).add {
            // Types without a branch of their own fall through to the default text sample.
            when (type) {
                ComponentType.Button -> sampleButton()
                ComponentType.Horizontal -> sampleHorizontal()
                ComponentType.Vertical -> sampleVertical()
                ComponentType.Image -> sampleImage()
                ComponentType.Text -> sampleText()
                ComponentType.HtmlText -> sampleHtmlText()
                ComponentType.Scroll -> sampleScroll()
                ComponentType.Video -> samplVideo()
                ComponentType.Spacer -> sampleSpacer()
                ComponentType.Overlay -> sampleOverlay()
                else -> sampleText()
            }
        }
    }

    // A null text uses the default sentence; callers such as the scroll sample pass longer text
    // and an explicit font size.
    fun sampleText(text: String? = null, width: Int? = null, fontSize: Float = 20f) : Component
    {
        return component(ComponentType.Text, width) {
            this.text = text ?: "The quick brown fox jumps over the very lazy dog"
            this.fontColor = Color1
            // The raw float is converted through the parameter extension before it is assigned.
            this.fontSize = fontSize.parameter
            this.isBold = false
            this.isUnderlined = false
            this.paddingLeft = 5f
            this.paddingTop = 5f
            this.paddingRight = 5f
            this.paddingBottom = 5f
            this.alignment = JAlignment.Center
        }
    }

    // Takes no width or font settings; the colors come from the font tags inside the markup, one
    // given as hex and one by name.
    fun sampleHtmlText(text: String? = null) : Component
    {
        return component(ComponentType.HtmlText) {
            this.text = text ?: "<a>This is a  <font color='#800000FF'> blue text</font> and this is a <font color='red'> red text</font> </a>"
            this.paddingLeft = 5f
            this.paddingTop = 5f
            this.paddingRight = 5f
            this.paddingBottom = 5f
        }
    }

    // Uses Color1 for text on a Color2 background with rounded corners and a link url.
    fun sampleButton(text : String? = null, width: Int? = null) : Component
    {
        return component(ComponentType.Button, width) {
            this.text = text ?: "Button"
            this.fontColor = Color1
            this.background = Color2
            this.url = "https://facebook.com"
            this.fontSize = 20f.parameter
            this.isBold = false
            this.isUnderlined = false
            this.cornerRadius = 40f
            this.alignment = JAlignment.Center
        }
    }

    // Padding of 5 on each side and a fixed height of 300 are applied whether or not a url is
    // given.
    fun sampleImage(url : String? = null, width: Int? = null) : Component
    {
        return component(ComponentType.Image) {
            this.url = url ?: "https://upload.wikimedia.org/wikipedia/commons/thumb/8/85/%22_Shot_From_The_Sky%22_Army_Show_1945_Oak_Ridge_%2824971013612%29.jpg/1024px-%22_Shot_From_The_Sky%22_Army_Show_1945_Oak_Ridge_%2824971013612%29.jpg"
            this.paddingLeft = 5f
            this.paddingTop = 5f
            this.paddingRight = 5f
            this.paddingBottom = 5f
            this.height = 300f
        }
    }

    // Sets only the url, falling back to the built-in video address when none is passed.
    fun samplVideo(url : String? = null, width: Int? = null) : Component
    {
        return component(ComponentType.Video, width) {
            this.url = url ?: "https://r1---sn-ab5sznlk.c.2mdn.net/videoplayback/id/88e7d52671a795db/itag/15/source/doubleclick/ratebypass/yes/mime/video%2Fmp4/acao/yes/ip/0.0.0.0/ipbits/0/expire/3793017004/sparams/acao,expire,id,ip,ipbits,ipbypass,itag,mh,mime,mip,mm,mn,ms,mv,mvi,pl,ratebypass,source/signature/56B622E2B50099976F62670F988A636AF44107EC.01C46227E363B0D87DFDEE4C3E6E6AE32284A7D3/key/cms1/mh/8e/pl/23/redirect_counter/1/rm/sn-25gkr76/req_id/ba693d8973f4a3ee/cms_redirect/yes/ipbypass/yes/mip/203.0.113.10/mm/42/mn/sn-ab5sznlk/ms/onc/mt/1664285097/mv/m/mvi/1?file=file.mp4"
        }
    }

    // Builds a row with 20 spacing that holds a text, a button and another text, added in that
    // order.
    fun sampleHorizontal() : Component
    {
        val container = component(ComponentType.Horizontal) {
            this.alignment = JAlignment.Center
            this.background = Background
            this.spacing = 20f.parameter
        }
        container.add {
            sampleText("One")
        }
        container.add {
            sampleButton("Two")
        }
        container.add {
            sampleText("Three")
        }
        return container
    }

    // Mirrors the horizontal sample as a column, but with the text in the middle and buttons on
    // either side.
    fun sampleVertical() : Component
    {
        val container = component(ComponentType.Vertical) {
            this.alignment = JAlignment.Center
            this.background = Background
            this.spacing = 20f.parameter
        }
        container.add {
            sampleButton("One")
        }
        container.add {
            sampleText("Two")
        }
        container.add {
            sampleButton("Three")
        }
        return container
    }

    // Places an empty Spacer between two texts; its block sets nothing, so it keeps only the
    // builder's defaults.
    fun sampleSpacer() : Component
    {
        val container = component(ComponentType.Horizontal, width = -1) {
            this.alignment = JAlignment.Center
            this.background = Background
        }
        container.add {
            sampleText("One")
        }
        container.add {
            // The empty block leaves every property of the spacer unset.
            component(ComponentType.Spacer) {
            }
        }
        container.add {
            sampleText("Three")
        }
        return container
    }

    // Stacks a video, an image and a full vertical sample; each call builds new component
    // instances.
    fun sampleOverlay() : Component
    {
        val container = component(ComponentType.Overlay) {
            this.alignment = JAlignment.Center
            this.background = Background
        }
        container.add {
            samplVideo()
        }
        container.add {
            sampleImage()
        }
        container.add {
            sampleVertical()
        }
        return container

    }

    // Configures a vertical scroll with scrollSeconds 1 and totalScrollAmount 20 around a long
    // text followed by an image.
    fun sampleScroll() : Component
    {
        val container = component(ComponentType.Scroll) {
            this.scrollAxis = ScrollAxis.Vertical
            this.scrollSeconds = 1f
            this.totalScrollAmount = 20
        }
        container.add {
            // The explicit newlines split the text into many short lines, so the content is tall
            // enough to scroll.
            sampleText("It is a period of civil war.\nRebel spaceships, \nstriking from a hidden base,\nhave won their first victory against \nthe evil Galactic Empire.\n\nDuring the battle,\nRebel spies managed \nto steal secret plans\nto the Empire's ultimate weapon,\nthe DEATH STAR, \nand space station with enough power\nto destroy an entire planet.\n\nPursued by \nthe Empire's sinister agents,\nPrincess Leia races home \naboard her starship,\ncustodian of the stolen plans\nthat can save her people\nand restore freedom \nto the galaxy.", fontSize = 20f)
        }
        container.add {
            sampleImage("https://img.static.example/pi/logos/logo.png")
        }
        return container
    }
}
