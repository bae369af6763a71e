package com.ms.engage.callback;

import com.ms.engage.model.ChatMessage;

/**
 * Delivers a single chat message item to the implementer.
 */
public interface ItemCallback { void onItem(ChatMessage item); }
