/*
 * Sets or tests a view's visibility; each setter does nothing on a null view.
 */
@file:JvmName("ViewExtensionsKt")

package com.ms.engage.utils

import android.view.View

/**
 * Visibility helpers for views; Java callers use them as ViewExtensionsKt.hide(view).
 */
fun View?.hide() {
    this?.visibility = View.GONE
}

fun View?.show() {
    this?.visibility = View.VISIBLE
}

fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun View?.makeInvisible() {
    this?.visibility = View.INVISIBLE
}

/**
 * A null view, INVISIBLE and GONE all give false.
 */
fun View?.isVisible(): Boolean = this != null && this.visibility == View.VISIBLE
