package com.ms.engage.tour;

/**
 * Told when a showcase appears and when the user dismisses it.
 */
public interface ShowcaseListener {
    void onShowcaseDisplayed(ShowcaseView showcaseView);

    void onShowcaseDismissed(ShowcaseView showcaseView);
}
