package com.valtetor.dm78.bean;

/**
 * Event: a web screen has closed.
 */
public class WebFinish {
}
