package com.ms.engage.utils;

/**
 * Screens with a compose button: started when the button is pressed (the screen opens its compose
 * options), completed when composing ends and failed when it could not start. A screen overrides
 * the steps it reacts to.
 */
public interface SignInStateListener {
    default void onSignInStarted() {
        showComposeOptions();
    }

    default void onSignInCompleted() {
        hideComposeButton();
    }

    default void onSignInFailed() {
        showComposeButton();
    }

    default void onSignInCancelled() {
    }

    /** The screen's names for the steps above, and the loading of its compose options. */
    default void showComposeOptions() {
        onComposeRequested();
    }

    default void onComposeRequested() {
    }

    default void hideComposeButton() {
    }

    default void showComposeButton() {
    }

    default void loadComposeItems() {
    }
}
