package com.ms.engage.utils;

/**
 * Display options a chat list adapter is created with.
 */
public class ChatOptions {
}
