package com.quavavo.pztranslate.aop

/**
 *    desc   : 记录方法调用（标记，无织入）
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
annotation class Log
