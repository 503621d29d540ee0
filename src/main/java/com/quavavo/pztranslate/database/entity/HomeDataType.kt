package com.quavavo.pztranslate.database.entity

/**
 * Names the integer codes stored in DBTransRecord.dataType, with each read-only getter returning
 * one of the private constants below.
 */
object HomeDataType {

    val conversationType:Int
        get() = TYPE_CONVERSATION

    val face2FaceType: Int
        get() = TYPE_FACE2FACE

    val realVoiceType: Int
        get() = TYPE_REALVOICE

    val textType: Int
        get() = TYPE_TEXT

    val imageOriginType: Int
        get() = TYPE_IMAGE_ORIGIN

    val imageComparaType: Int
        get() = TYPE_IMAGE_COMPARA

    val imageParagraphType: Int
        get() = TYPE_IMAGE_PARAGRAPH

    val imageWordsType: Int
        get() = TYPE_IMAGE_WORDS

    private const val TYPE_CONVERSATION = 1
    private const val TYPE_FACE2FACE = 2
    private const val TYPE_REALVOICE = 3
    private const val TYPE_TEXT = 4
    private const val TYPE_IMAGE_ORIGIN = 5 //原文显示
    private const val TYPE_IMAGE_COMPARA = 6 //双语对照
    private const val TYPE_IMAGE_PARAGRAPH = 7 //段落合并
    /**
     * imageWordsType is 19 rather than 8, so these codes cannot be treated as a continuous range
     * from 1 to 8.
     */
    private const val TYPE_IMAGE_WORDS = 19  //逐句翻译
}
