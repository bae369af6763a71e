package com.ms.engage.callback;

/**
 * Delivers two untyped objects together in one call.
 */
public interface PairCallback { void onPair(java.lang.Object first, java.lang.Object second); }
