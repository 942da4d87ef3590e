package com.valtetor.dm78.bean.message

/**
 * 通知消息实体类
 */
data class NotifyMsgBean(val uri: String?)
