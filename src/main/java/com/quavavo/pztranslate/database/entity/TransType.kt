/*
 * Holds three fixed integer codes, 1, 2 and 3, which callers can read only through the getters for
 * image, photo and voice.
 */
package com.quavavo.pztranslate.database.entity

object TransType {
    private const val TYPE_IMAGE = 1
    private const val TYPE_PHOTO = 2
    private const val TYPE_VOICE = 3

    fun getTypeImage(): Int {
        return TYPE_IMAGE
    }

    fun getTypePhoto(): Int {
        return TYPE_PHOTO
    }

    fun getTypeVoice(): Int {
        return TYPE_VOICE
    }
}
