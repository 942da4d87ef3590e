package com.valtetor.dm78.bean;

/**
 * Event: refresh the recommend page.
 */
public class RecommendFragRefreshBean {
}
