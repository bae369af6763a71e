package com.ms.engage.model2;

import com.ms.engage.Engage;
import com.ms.engage.callback.ItemCallback;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;

/**
 * Fetches one chat message that a push named only by id (PushService.fetchMessage): the request
 * goes over the HTTPS messaging fallback with the conversation id ("-1" when the push did not say
 * which) and the message id, and the message read from the answer is handed to callback.
 */
public class MessageFetchRequest extends NetworkRequest {
    public final String conversationId;
    public final String messageId;
    public ItemCallback itemCallback;

    public MessageFetchRequest(String conversationId, String messageId, ItemCallback callback) {
        super(1, "POST", AppConstants.apiBaseUrl + "httpsMessaging", EngageUtils.getSessionCookie(), 264,
                new String[]{Engage.appId, Engage.accessToken, conversationId, messageId},
                EngageUtils.getPushClient(), null, messageId, 1);
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.itemCallback = callback;
    }
}
