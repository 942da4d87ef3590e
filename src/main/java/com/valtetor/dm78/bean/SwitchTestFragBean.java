package com.valtetor.dm78.bean;

/**
 * Event: show the home page's reviews tab.
 */
public class SwitchTestFragBean {
}
