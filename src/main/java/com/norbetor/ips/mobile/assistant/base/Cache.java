/*
 * Holds one mutable process-wide flag that starts false.
 */
package com.norbetor.ips.mobile.assistant.base;

public class Cache {
public static boolean UPLOAD_HEADIMG_SUCESS=false;

}
