/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.valtetor.dm78.bean;

public class PopReportEntity {
}
