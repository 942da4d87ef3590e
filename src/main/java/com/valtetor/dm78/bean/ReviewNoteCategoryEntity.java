package com.valtetor.dm78.bean;

/**
 * The boards that have reviews or good posts. Only named, by ISeeMoreView.requestBidSuccess; no code reads it.
 */
public class ReviewNoteCategoryEntity {
}
