/*
 * Callback that delivers one boolean saying whether an acceptance prompt should show.
 */
package com.welrafen.wbmddatacompliance.callbacks;

public interface IShowAcceptDialogCallback {
    void shouldShowAcceptancePromptResult(boolean result);
}
