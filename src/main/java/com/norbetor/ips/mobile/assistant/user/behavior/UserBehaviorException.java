package com.norbetor.ips.mobile.assistant.user.behavior;

/**
 * Thrown by findAll when a stored row cannot be read. findAll uses the no-argument form, so no
 * message or cause is attached.
 */
public class UserBehaviorException extends Exception {

	private static final long serialVersionUID = -1788247013565210833L;

	/**
	 * @see Exception#Exception()
	 */
	public UserBehaviorException() {
		super();
	}

	/**
	 * Constructs a new {@code Exception} that includes the current stack trace.
	 *
	 * @param detailMessage the detail message for this exception.
	 * @param throwable     the cause of this exception.
	 */
	public UserBehaviorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a new {@code Exception} that includes the current stack trace.
	 *
	 * @param detailMessage the detail message for this exception.
	 */
	public UserBehaviorException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructs a new {@code Exception} that includes the current stack trace.
	 * @param throwable     the cause of this exception.
	 */
	public UserBehaviorException(Throwable throwable) {
		super(throwable);
	}

}
