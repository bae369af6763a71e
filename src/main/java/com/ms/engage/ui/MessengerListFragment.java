/*
 * Refreshes the messenger conversation list from cached items and the shared
 * EngageCache.chatListState, and shows the list, failure or empty view to match. onSecondaryEmpty
 * is the single refresh path: onResume, a result for request 1001 and the failure retry all run
 * it. It ends by handing over to MessengerListFragment2.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.collect.ItemList;
import app.network.Interceptor2;

import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.ApiRequests;

public class MessengerListFragment extends MessengerListFragment2 {

    @Override
    protected void onSecondaryEmpty() {

        ItemList conversations = loadSecondaryItems();

        if(conversations != null && conversations.size()>0)
            showConversations(conversations);

        // State -1 shows what is cached and starts a fresh load of conversations from offset 0.
        // State 3 offers a retry, state 1 shows the list, and state 2 shows the empty view only
        // when nothing is cached. Other values change no view here.
        if(EngageCache.chatListState == -1) {

            chatView.findViewById(ViewIds.messenger_empty_list_label).setVisibility(View.GONE);

            if(conversations != null && conversations.size() != 0 && chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
            updateListState(conversations);
            ApiRequests.loadConversations((Interceptor2) chatListViewRef.get(), 0, getAppContext(), "0", EngageCache.communicator);
        } else  if(EngageCache.chatListState == 3) {
            // The retry requests the load again and then reruns this method, so the view follows
            // the state at that moment.
            showFailureState(conversations, v -> {
                   ApiRequests.loadConversations((Interceptor2) chatListViewRef.get(), 0, getAppContext(), "0", EngageCache.communicator);
                    onSecondaryEmpty();
            });
        } else if(EngageCache.chatListState == 1) {
            showMessengerList(conversations);
        } else if(EngageCache.chatListState == 2) {

            if(conversations == null || conversations.size() == 0) {
                showSecondaryEmpty();
            }
        }


        super.onSecondaryEmpty();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setLabelRes(StringResourceIds.all);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == 1001) {
            onSecondaryEmpty();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {

        super.onResume();

        // The views are touched only while the fragment is added; the filter text is cleared and
        // listType reset to 1 before refreshing.
        if(isAdded()) {
            if(filterEditText != null) filterEditText.setText("");
            listType = 1;
            onSecondaryEmpty();
        }
    }
}
