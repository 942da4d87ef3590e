package com.valtetor.dm78.bean;

/**
 * Event: show the home page's posts tab.
 */
public class SwitchTieFragBean {
}
