package com.ms.engage.utils;

/**
 * Screens with a compose button: started when the button is pressed (the screen opens its compose
 * options), completed when composing ends and failed when it could not start. A screen overrides
 * the steps it reacts to.
 */
public interface SignInStateListener {
    default void onSignInStarted() {
    }

    default void onSignInCompleted() {
    }

    default void onSignInFailed() {
    }
}
