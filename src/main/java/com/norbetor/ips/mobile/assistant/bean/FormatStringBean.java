package com.norbetor.ips.mobile.assistant.bean;

/**
 * 实体类基类
 */
public class FormatStringBean {
}
