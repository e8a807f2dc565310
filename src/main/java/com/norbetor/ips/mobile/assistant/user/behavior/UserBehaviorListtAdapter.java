/*
 * Declares one lookup that returns the behavior string for a list position.
 */
package com.norbetor.ips.mobile.assistant.user.behavior;

public interface UserBehaviorListtAdapter {

	String getBehaviorAtPostion(int pos);

}
