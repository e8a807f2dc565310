/*
 * Enumerates signals for showing, hiding, pausing and resuming shake, and for showing or hiding
 * the message prompt.
 */
package com.norbetor.ips.mobile.assistant.bean;

public enum Event {
	SHAKE_SHOW, SHAKE_HIDE, SHAKE_PAUSE, SHAKE_RESUME,
    SHOW_MSG_PROMPT, HIDE_MSG_PROMPT
}
