/*
 * Declares a one-method callback that takes no arguments and returns nothing.
 */
package com.ms.engage.ui;

interface Action {
    void perform();
}
