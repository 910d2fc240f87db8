package com.welrafen.uicomponents.models.whatsnew

/**
 * Type of an image to display: an animated gif or a static picture
 */
enum class ImageType {
    /**
     * An animated gif image
     */
    GIF,
    /**
     * A static picture
     */
    PNG_IMAGE
}
