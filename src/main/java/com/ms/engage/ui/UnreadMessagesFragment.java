package com.ms.engage.ui;

import android.content.Intent;

import app.collect.ItemList;
import app.network.Interceptor2;

import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.ApiRequests;

/**
 * The "unread only" page of the chat list (listType 0): the pinned and recent conversations. The
 * "all" page is MessengerListFragment; both share MessengerListFragment2.
 */
public class UnreadMessagesFragment extends MessengerListFragment2 {

    @Override
    protected void onPrimaryEmpty() {

        ItemList conversations = loadPrimaryItems();

        if(conversations != null && conversations.size()>0)
            showConversations(conversations);

        if(EngageCache.chatListState == -1) {
            updateListState(conversations);
            // Asks the server for the unread conversations from offset 0.
            ApiRequests.loadUnreadConversations((Interceptor2) chatListViewRef.get(), 0, getAppContext(), "0", false, EngageCache.communicator);
        } else if(EngageCache.chatListState == 3) {
            showFailureState(conversations, v -> {
                ApiRequests.loadUnreadConversations((Interceptor2) chatListViewRef.get(), 0, getAppContext(), "0", true, EngageCache.communicator);
                onPrimaryEmpty();
            });
        } else if(EngageCache.chatListState == 1) {
            showMessengerList(conversations);
        } else if(EngageCache.chatListState == 2) {
            // An empty state is shown only when no cached conversations exist.
            if(conversations == null || conversations.size() == 0) {
                showPrimaryEmpty();
            }
        }

        super.onPrimaryEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 (a conversation opened from this list) refreshes the list.
        if(requestCode == 1001) {
            onPrimaryEmpty();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isAdded()) {
            if(filterEditText != null) filterEditText.setText("");
            listType = 0;
            onPrimaryEmpty();
        }
    }
}
