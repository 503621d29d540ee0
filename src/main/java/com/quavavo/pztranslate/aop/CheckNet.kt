package com.quavavo.pztranslate.aop

/**
 *    desc   : 检查网络（标记，无织入）
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
annotation class CheckNet
