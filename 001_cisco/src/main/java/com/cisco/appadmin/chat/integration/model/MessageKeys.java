/*
 * Lists eleven chat message kinds, covering welcome, waiting, timeout, error, closure and rating
 * texts.
 */
package com.cisco.appadmin.chat.integration.model;

public enum MessageKeys {
	WELCOME_MESSAGE,
	PROBLEM_STATEMENT_CAPTION,
	WAIT_FOR_AGENT,
	AGENT_JOIN_TIMEOUT,
	CHAT_ENDED_UNKNOWN_ERROR,
	UNSUPPORTED_MESSAGE,
	CHAT_ENDED_INACTIVITY,
	CHAT_ENDED,
	CHAT_ENDED_AGENT_UNAVAILABLE,
	RATING_OFFER,
	RATING_COMPLETE
	;

}
