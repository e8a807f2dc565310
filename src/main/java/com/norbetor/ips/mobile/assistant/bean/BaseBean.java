package com.norbetor.ips.mobile.assistant.bean;

/**
 * 解析Json的实体类基类
 */
public class BaseBean {
}
