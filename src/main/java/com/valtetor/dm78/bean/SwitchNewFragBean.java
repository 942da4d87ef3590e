package com.valtetor.dm78.bean;

/**
 * Event: show the home page's news tab.
 */
public class SwitchNewFragBean {
}
