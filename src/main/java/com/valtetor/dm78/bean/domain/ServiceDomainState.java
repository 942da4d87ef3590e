package com.valtetor.dm78.bean.domain;

/**
 * Server environment choices for the service domain.
 */
public enum ServiceDomainState {
    OFFLINE, // 不使用
    STAGE, // 测试使用
    ONLINE, // 正式服
}
