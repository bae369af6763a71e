package com.ms.engage.callback;

import com.ms.engage.model.ChatMessage;

/**
 * Delivers a chat message together with its int index.
 */
public interface ItemIndexCallback { void onItemIndex(ChatMessage item, int index); }
