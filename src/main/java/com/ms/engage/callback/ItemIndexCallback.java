package com.ms.engage.callback;

import com.ms.engage.model.ChatMessage;

/**
 * Delivers a chat message together with its int index (a code: 1 = the message failed to send).
 * Callers use onItemIndexUpdated; implementers use one of the other names.
 */
public interface ItemIndexCallback { default void onItemIndexUpdated(ChatMessage item, int index) { onUploadError(item, index); } default void onUploadError(ChatMessage item, int index) { onMessageError(item, index); } default void onMessageError(ChatMessage item, int index) { onShareFailed(item, index); } default void onShareFailed(ChatMessage item, int index) { onItemIndex(item, index); } default void onItemIndex(ChatMessage item, int index) {} }
