package com.ms.engage.utils;

import android.content.Context;

import com.ms.engage.model.ChatMessage;

import app.network.Interceptor2;

/**
 * Asks the server for the thumbnail of a chat video (the reply updates the message).
 */
public class ThumbnailUtil {

    public static void loadVideoThumbnail(Interceptor2 interceptor, Context context, ChatMessage message) {
        ApiRequests.getVideoThumbnail(interceptor, context, message);
    }
}
