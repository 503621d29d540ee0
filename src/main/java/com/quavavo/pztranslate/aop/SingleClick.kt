package com.quavavo.pztranslate.aop

/**
 *    desc   : 防重复点击（标记，无织入）
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
annotation class SingleClick
