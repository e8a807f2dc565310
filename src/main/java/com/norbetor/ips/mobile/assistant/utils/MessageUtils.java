/*
 * Static message-storage calls: saveMessage always returns true, both getters always return null,
 * and deleteAll does nothing, so callers must handle null.
 */
package com.norbetor.ips.mobile.assistant.utils;

import com.norbetor.ips.mobile.assistant.base.Message;

import java.util.List;

/**
 * 消息管理工具类
 */
public class MessageUtils {
	
	/**
	 * 存储消息
	 * @return
	 */
	public static boolean saveMessage(){		
		return true;
	}
	
	/**
	 * 获取存储在本地的所有消息
	 * @return
	 */
	public static List<Message> getAllMessage(){
		return null;
	}
	
	public static void deleteAll(){
		
	}
	
	/**
	 * 获取上一条消息
	 * @return
	 */
	public static Message getLastMessage(){
		return null;
	}
}
