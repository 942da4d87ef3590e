package com.valtetor.dm78.bean.domain;

/**
 * Server environment choices for the gacha store domain.
 */
public enum GachaStoreDomainState {
    OFFLINE, // 不使用
    STAGE, // 测试使用
    ONLINE, // 正式服
}
