package com.ms.engage.callback;

/**
 * Single notification when initialisation happens. Takes no arguments.
 */
public interface InitCallback { void onInit(); }
