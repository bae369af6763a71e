/*
 * Shows a list of conversations held in ConversationCache inside the hosting MAChatListView
 * activity. When listType is 0 the list holds pinned plus recent conversations; for any other
 * listType it holds active plus inactive ones. Reloads and older pages are requested through
 * ApiRequests with a count and the last conversation's message id. Each response reaches
 * cacheModified, which either acts on it or posts a Message to the activity's handler, and
 * handleMessage reads that same what/arg1/arg2/obj layout to update the adapter, footer, header
 * and toasts. requestPending allows one paging request at a time, dataModified releases the
 * background ConversationLoadTask, and the static chatListViewRef lets callbacks reach the
 * activity. onViewCreated must run first, and one of showConversations, showPrimaryEmpty or
 * showSecondaryEmpty must run before any update that needs the recycler view or adapter.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.LoadMoreListener;
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Vector;

import app.chat.Book;
import app.collect.ItemList;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

/**
 * As a LoadMoreListener, its onLoadMore starts the request for older conversations; the adapter
 * receives this fragment in its constructor.
 */
public class MessengerListFragment2 extends Fragment implements LoadMoreListener {
    /**
     * Static, so every instance of this fragment shares it, and it points at the activity of
     * whichever instance ran onViewCreated last. Many methods reach the activity through it rather
     * than through chatListView.
     */
    public static WeakReference<MAChatListView> chatListViewRef;
    private static final String TAG = MAChatListView.class.getSimpleName();
    public EditText filterEditText;
    /** String resource of the list's filter label (all or unread only). */
    public int labelRes;
    /**
     * 0 selects the pinned-plus-recent list and the unread-conversations request; every other
     * value selects the active-plus-inactive list and the general conversations request.
     */
    public int listType;
    /**
     * Dismissed whenever updateListState or showMessengerList shows a non-empty list.
     */
    public PopupWindow filterPopup;
    /**
     * Created on first use by showConversations, showPrimaryEmpty or showSecondaryEmpty, and after
     * that only refilled with setItems, so most methods test it for null first.
     */
    public ConversationListAdapter chatAdapter;
    /**
     * Stays null until one of the show methods looks it up; handleMessage and updateFooter treat a
     * null value as a list UI that is not set up yet.
     */
    public SwipeMenuRecyclerView recyclerView;
    /**
     * Assigned in the same blocks as recyclerView, so it is non-null whenever recyclerView is; the
     * handleMessage branches that call setRefreshing rely on this.
     */
    SwipeRefreshLayout swipeRefresh;
    /**
     * The hosting activity, cast in onViewCreated; its handler, headerHelper and progressDialog
     * are used directly.
     */
    MAChatListView chatListView;
    public View chatView;
    /**
     * Inflated once in onViewCreated; handleOlderConversations writes the fetching text into its
     * old_feeds_id label before each paging request.
     */
    private View fetchOldView;
    /**
     * Built lazily by buildSearchHint and then reused, so the icon keeps the size computed from
     * the text size at first use.
     */
    private SpannableString hintText;
    /**
     * Only afterTextChanged does anything: it re-runs applyFilter on the whole field after every
     * edit.
     */
    private final TextWatcher filterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            applyFilter();
        }
    };
    /**
     * Kept in a field because the option-list and button handlers created in showMuteDialog
     * dismiss it later.
     */
    private Dialog muteDialog;
    /**
     * Set when a paging request is issued and cleared only in handleMessage's branches for request
     * types 263 and 275, so onLoadMore does nothing while a request is outstanding.
     */
    private boolean requestPending;
    /**
     * The most recent pull-to-refresh task; onDestroy cancels it if it is still running.
     */
    public ConversationLoadTask loadTask;
    /**
     * cacheModified sets this to true on every response, and ConversationLoadTask polls it to know
     * when to stop waiting. Nothing in this class sets it back to false.
     */
    public boolean dataModified = false;

    private void logStart() {
        final String msg = "callOnStart() : END ";
        Log.d(TAG, msg);
    }

    /**
     * Returns the filter field's hint prefixed with two spaces, with a search icon span covering
     * the first space, and caches the result in hintText.
     */
    private CharSequence buildSearchHint() {
        if (this.hintText == null) {
            String prefix = "  ";
            String hint = String.valueOf(this.filterEditText.getHint());
            this.hintText = new SpannableString(prefix + hint);
            Drawable searchIcon = this.getResources().getDrawable(R.drawable.search_icon);
            // The icon is a square 1.25 times the text size in pixels, so a 40 px text size gives
            // a 50 px icon, with any fraction dropped by the int cast.
            int iconSize = (int) ((double) this.filterEditText.getTextSize() * 1.25D);
            searchIcon.setBounds(0, 0, iconSize, iconSize);
            ImageSpan iconSpan = new ImageSpan(searchIcon);
            // The span covers only index 0, so the icon replaces the first prefix space and the
            // second space stays as a gap before the hint text.
            this.hintText.setSpan(iconSpan, 0, 1, 33);
        }

        return this.hintText;
    }

    /**
     * Reads the active and inactive lists as they are, without asking the cache to refresh them
     * the way loadSecondaryItems does; active conversations come first.
     */
    private ItemList<Book> collectSecondaryItems() {
        ItemList<Book> chatlist = new ItemList<>();
        chatlist.addAll(ConversationCache.getInstance().activeConversations);
        chatlist.addAll(ConversationCache.getInstance().inactiveConversations);
        return chatlist;
    }

    /**
     * Like loadPrimaryItems but without refreshing the cache first. Pinned conversations come
     * first, and the recent list is skipped when it is null.
     */
    private ItemList<Book> collectPrimaryItems() {
        ItemList<Book> chatlist = new ItemList<>();
        chatlist.addAll(ConversationCache.getInstance().pinnedConversations);
        if (ConversationCache.getInstance().recentConversations != null) {
            chatlist.addAll(ConversationCache.getInstance().recentConversations);
        }
        return chatlist;
    }

    /**
     * Requests the next page of the current list, sending how many conversations are already held
     * and the last message id of the final conversation once they are sorted. With an empty list
     * the count stays 0 and the id stays "0".
     */
    private void handleOlderConversations() {
        Log.d(TAG, "handleOlderConversationRequest() :: BEGIN");
        // Does nothing while an earlier paging request is still pending.
        if (!this.requestPending) {
            this.requestPending = true;
            int totalItems = 0;
            String lastItemId = "0";
            // The primary path refreshes the cache through loadPrimaryItems and sends the unread
            // request; the other path mirrors it with loadSecondaryItems and the general request.
            if (this.listType == 0) {
                Vector<Book> primaryItems = this.loadPrimaryItems();
                if (primaryItems != null) {
                    int size = primaryItems.size();
                    if (size > 0) {
                        totalItems = size;
                    }

                    if (totalItems != 0) {
                        // The sort runs on a copy, so the adapter's order is not touched; with 12
                        // conversations, the id comes from element 11 of the sorted copy.
                        ItemList<Book> cacheList = new ItemList<>();
                        cacheList.addAll(primaryItems);
                        ConversationCache.getInstance().sortConversations(cacheList);
                        lastItemId = this.getLastItemId(cacheList, size);
                    }

                    // The label belongs to fetchOldView, so onViewCreated must already have run;
                    // the text is two string resources joined by a space and followed by an
                    // ellipsis.
                    TextView fetchingLabel = (TextView) this.fetchOldView.findViewById(ViewIds.old_feeds_id);
                    fetchingLabel.setText(this.getString(StringResourceIds.fetching_older) + " "
                            + this.getString(StringResourceIds.str_conversations) + "...");
                    // The reply comes back through cacheModified and, for posted types,
                    // handleMessage.
                    this.refreshUnreadConversationData2(totalItems, lastItemId);
                }
            } else {
                Vector<Book> secondaryItems = this.loadSecondaryItems();
                if (secondaryItems != null) {
                    int size = secondaryItems.size();
                    if (size > 0) {
                        totalItems = size;
                    }

                    if (totalItems != 0) {
                        ItemList<Book> archivedList = new ItemList<>();
                        archivedList.addAll(secondaryItems);
                        ConversationCache.getInstance().sortConversations(archivedList);
                        lastItemId = this.getLastItemId(archivedList, size);
                    }

                    TextView fetchingLabel = (TextView) this.fetchOldView.findViewById(ViewIds.old_feeds_id);
                    fetchingLabel.setText(this.getString(StringResourceIds.fetching_older) + " "
                            + this.getString(StringResourceIds.str_conversations) + "...");
                    this.refreshConversationData2(totalItems, lastItemId);
                }
            }
        }

        Log.d(TAG, "handleOlderConversationRequest() :: END");
    }

    /**
     * Marks each active or inactive conversation that still has queued requests as read-only and
     * empties those requests; conversations with a null or empty request list are left alone.
     * cacheModified runs it after a network success of request type 51.
     */
    private void resetConversationLists() {
        ItemList<Book> conversationList = this.collectSecondaryItems();
        for (int i = 0; i < conversationList.size(); ++i) {
            Book book = conversationList.get(i);
            if (book.requests != null && book.requests.size() > 0) {
                book.readOnly = true;
                book.requests.clear();
            }
        }
    }

    /**
     * Null-safe redraw of the whole list, used after mute and unmute changes and whenever the mute
     * dialog closes.
     */
    private void notifyAdapterChanged() {
        if (this.chatAdapter != null) {
            this.chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty hook called just before the show methods show or hide the list layout; subclasses can
     * override it.
     */
    public void onDataCleared() {
    }

    /**
     * All the work and the pending guard are in handleOlderConversations.
     */
    @Override
    public void onLoadMore() {
        this.handleOlderConversations();
    }

    /** The page became visible again: its list is rebuilt from the cache. */
    public void refreshOnResume() {
        // Both targets are empty protected hooks in this class, so the list is rebuilt only when a
        // subclass overrides onPrimaryEmpty or onSecondaryEmpty.
        if (this.listType == 0) {
            this.onPrimaryEmpty();
        } else {
            this.onSecondaryEmpty();
        }
    }

    /**
     * Reloads the current list from the start with count 0 and last id "0", the same values
     * handleOlderConversations sends for an empty list.
     */
    public void refreshCurrentList() {
        if (this.listType == 0) {
            this.refreshUnreadConversationData2(0, "0");
        } else {
            this.refreshConversationData2(0, "0");
        }
    }

    /**
     * Hooks that handleMessage and refreshOnResume call whenever the secondary or primary list
     * should be redrawn; both are empty here.
     */
    protected void onSecondaryEmpty() {
    }

    protected void onPrimaryEmpty() {
    }

    /**
     * Passes the trimmed text to the adapter's filter. A non-empty filter calls updateFooter with
     * 0 and false, which turns loading-more off without a toast; an empty filter leaves the footer
     * as it was.
     */
    public void applyFilter() {
        String filter = this.filterEditText.getText().toString().trim();
        if (this.chatAdapter != null) {
            this.chatAdapter.getFilter().filter(filter);
            if (filter.length() != 0) {
                this.updateFooter(0, false);
            }

        }
    }

    public void setLabelRes(int labelRes) {
        this.labelRes = labelRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.chatView = inflater.inflate(R.layout.chat_fragment_layout, container, false);
        return this.chatView;
    }

    /**
     * Receives each finished request. It marks data as modified, removes the "IMPLICIT_LOGGING"
     * fragment and cancels the activity's progress dialog, then either acts on the result directly
     * or posts a Message for handleMessage. The request's response object is returned in every
     * case.
     */
    public Response2 cacheModified(Request2 request) {
        Log.d(TAG, "cacheModified() - BEGIN");
        HashMap<String, Object> responseMap = request.response.responseMap;
        FragmentUtils.removeFragmentByTag(this.chatListView, "IMPLICIT_LOGGING");
        Response2 response = request.response;
        int requestType = request.requestType;
        // This releases a waiting ConversationLoadTask for any request type, including responses
        // that post no message.
        this.dataModified = true;
        Dialog progressDialog = this.chatListView.progressDialog;
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        // arg1 carries the request type, arg2 is 3 for a result and 4 for an error
        Message message;
        // Cache-served responses post what 2 and network responses post what 1, both with the
        // request type in arg1. On an error response (response.isError set) arg2 is 4 and obj
        // carries the body. For 275 obj is instead a map holding "err" and "fromNotificatoion", which
        // handleMessage reads back under those exact keys.
        if (!response.fromCache) {
            if (response.isError) {
                Object body = response.body;
                // A failed type 51 request posts no obj, so handleMessage only hides the header
                // progress for it.
                if (requestType == 51) {
                    message = this.chatListView.handler.obtainMessage(1, requestType, 4);
                } else {
                    // Network errors of any type other than 51, 256, 263 and 275 are returned
                    // without posting anything.
                    if (requestType != 256 && requestType != 263) {
                        if (requestType != 275) {
                            return response;
                        }

                        // Boolean.parseBoolean gives true only for "true" in any letter case, so a
                        // missing or different value counts as not from a notification; index 0 of
                        // the parameters must exist.
                        boolean fromNotification = Boolean.parseBoolean(request.parameters[0]);
                        if (fromNotification) {
                            return response;
                        }

                        HashMap<String, Object> errorData = new HashMap<>();
                        // For 275 the error body is wrapped in a map so handleMessage can also
                        // read whether the request came from a notification.
                        body = errorData;
                        errorData.put("err", response.body);
                        errorData.put("fromNotificatoion", fromNotification);
                    }

                    message = this.chatListView.handler.obtainMessage(1, requestType, 4, body);
                }
            } else if (requestType != 256) {
                // A 263 success passes request.tag, which must be an Integer, as the obj count
                // that handleMessage adds to the list size.
                if (requestType == 263) {
                    int count = (Integer) request.tag;
                    message = this.chatListView.handler.obtainMessage(1, requestType, 3, count);
                } else if (requestType == 275) {
                    boolean fromNotification = Boolean.parseBoolean(request.parameters[0]);
                    if (fromNotification) {
                        return response;
                    }

                    // Same wrapping as in the error case, with the Integer request.tag stored
                    // under "size" in place of the error body.
                    HashMap<String, Object> resultData = new HashMap<>();
                    resultData.put("size", (Integer) request.tag);
                    resultData.put("fromNotificatoion", fromNotification);
                    message = this.chatListView.handler.obtainMessage(1, requestType, 3, resultData);
                } else {
                    // Type 121 refreshes the adapter here from freshly refreshed cache lists and
                    // posts no message. The important position is the pinned count for the primary
                    // list and the active count for the secondary list.
                    if (requestType == 121) {
                        if (this.chatAdapter != null) {
                            ItemList<Book> itemList;
                            if (this.listType == 0) {
                                itemList = this.loadPrimaryItems();
                                this.chatAdapter.setImportantPosition(ConversationCache.pinnedConversations.size());
                            } else {
                                this.chatAdapter.setImportantPosition(ConversationCache.activeConversations.size());
                                itemList = this.loadSecondaryItems();
                            }

                            this.chatAdapter.setItems(itemList);
                            this.chatAdapter.notifyDataSetChanged();
                        }

                        return response;
                    }

                    if (requestType == 51) {
                        try {
                            // The "isReconnect" preference decides whether to start the push
                            // listener with Engage.pushSettings or only reset the preference to
                            // false; commit writes it synchronously.
                            SharedPreferences preferences = this.chatListView.getSharedPreferences(AppConstants.pulsePrefName, 0);
                            boolean isReconnect = preferences.getBoolean("isReconnect", false);
                            Log.d(TAG, "------------------ isReconnect --------------" + isReconnect);
                            if (!isReconnect) {
                                PushService.getInstance().startPushListener2(Engage.pushSettings);
                            } else {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("isReconnect", false);
                                editor.commit();
                            }

                            // Registers the activity as the push service's message listener, so
                            // MAChatListView must implement MapResultCallback. Any exception in
                            // this block is printed and does not stop the steps below.
                            if (PushService.getInstance() != null && chatListViewRef != null) {
                                PushService.getInstance().setMessageListener(
                                        (MapResultCallback) chatListViewRef.get());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // After the push setup, queued requests are cleared and a success message
                        // for 51 is posted.
                        this.resetConversationLists();
                        message = this.chatListView.handler.obtainMessage(1, requestType, 3);
                    } else if (requestType != 286) {
                        // Type 287 posts a plain success; any other network success type not
                        // matched above is returned without a message.
                        if (requestType != 287) {
                            return response;
                        }

                        message = this.chatListView.handler.obtainMessage(1, requestType, 3);
                    } else {
                        // For 286, request.tag gives the conversation id, and the cached
                        // conversation goes in obj, where handleMessage reads its mute fields as a
                        // Book.
                        String conversationId = request.tag.toString();
                        Object conversation = ConversationCache.getInstance().getConversation(conversationId);
                        message = this.chatListView.handler.obtainMessage(1, requestType, 3, conversation);
                    }
                }
            } else {
                // A type 256 success posts what 1 with arg2 3 and no obj.
                message = this.chatListView.handler.obtainMessage(1, requestType, 3);
            }
        } else {
            // Successful cache-served responses post nothing; only cache-served errors reach
            // handleMessage, as what 2.
            if (!response.isError) {
                return response;
            }

            message = this.chatListView.handler.obtainMessage(2, requestType, 4);
        }

        // sendMessage only queues the message, so the handler's UI work runs after this method has
        // returned.
        this.chatListView.handler.sendMessage(message);
        return response;
    }

    /**
     * Mutes a conversation for the chosen option. The local Book is changed and the list redrawn
     * first, and then the server request is sent with the start and end times formatted by
     * DateTimeUtils and the time-zone offset in seconds as text. Without a network connection
     * nothing changes and no request is sent.
     */
    protected void muteChat(int option, Book book) {
        int timeZoneOffset = DateTimeUtils.getTimeZoneOffsetSeconds();
        String startTime = "";
        String endTime = "";
        long muteUntil = 0L;
        // options: 30 minutes, 1 hour, 8 hours, 1 day, 1 week; any other option mutes until unmuted
        if (option == 0) {
            // Durations are in milliseconds: 1800000 is 30 × 60 × 1000, 3600000 is one hour,
            // 28800000 is eight hours, 86400000 is one day and 604800000 is seven days. Option 5
            // leaves both times empty and muteUntil at 0, so coverId becomes "0".
            startTime = DateTimeUtils.formatDateTime(System.currentTimeMillis());
            endTime = DateTimeUtils.formatDateTime(System.currentTimeMillis() + 1800000L);
            muteUntil = 1800000L + System.currentTimeMillis();
        } else if (option == 1) {
            startTime = DateTimeUtils.formatDateTime(System.currentTimeMillis());
            endTime = DateTimeUtils.formatDateTime(System.currentTimeMillis() + 3600000L);
            muteUntil = 3600000L + System.currentTimeMillis();
        } else if (option == 2) {
            startTime = DateTimeUtils.formatDateTime(System.currentTimeMillis());
            endTime = DateTimeUtils.formatDateTime(System.currentTimeMillis() + 28800000L);
            muteUntil = 28800000L + System.currentTimeMillis();
        } else if (option == 3) {
            startTime = DateTimeUtils.formatDateTime(System.currentTimeMillis());
            endTime = DateTimeUtils.formatDateTime(System.currentTimeMillis() + 86400000L);
            muteUntil = 86400000L + System.currentTimeMillis();
        } else if (option == 4) {
            startTime = DateTimeUtils.formatDateTime(System.currentTimeMillis());
            endTime = DateTimeUtils.formatDateTime(System.currentTimeMillis() + 604800000L);
            muteUntil = 604800000L + System.currentTimeMillis();
        }

        if (EngageUtils.isNetworkConnected(chatListViewRef.get())) {
            // hasCover serves as the muted flag and coverId as the mute end in epoch milliseconds.
            // handleMessage formats that value into the type 286 success toast, and "0" means
            // there is no end time.
            book.hasCover = true;
            book.coverId = "" + muteUntil;
            EngageUtils.dispatchPushUpdate(book, chatListViewRef.get());
            this.notifyAdapterChanged();
            // The activity is passed as the request's Interceptor2.
            ApiRequests.muteConversation(book.key, startTime, endTime, "" + timeZoneOffset,
                    (Interceptor2) chatListViewRef.get(), EngageCache.communicator);
        }

    }

    /**
     * Decides whether the list keeps its loading-more footer. With 20 or more items it stays on;
     * below 20 it turns off, and when isComplete is true a toast says no more conversations are
     * available. For example, 35 keeps it on, 8 with false turns it off silently, and 0 with true
     * turns it off and shows the toast. Nothing happens unless both recyclerView and chatAdapter
     * exist.
     */
    public void updateFooter(int totalItems, boolean isComplete) {
        if (this.recyclerView != null && this.chatAdapter != null) {
            if (totalItems != 0 && totalItems >= 20) {
                this.chatAdapter.setLoadingMore(true);
            } else {
                this.chatAdapter.setLoadingMore(false);
                if (isComplete) {
                    // The toast text is three string resources joined by spaces, with the last two
                    // lower-cased.
                    String msg = this.getString(StringResourceIds.no_more_tasks_available) + " "
                            + this.getString(StringResourceIds.str_conversations).toLowerCase() + " "
                            + this.getString(StringResourceIds.available_txt).toLowerCase();
                    Context context = chatListViewRef.get();
                    ToastUtil.showToast(context, msg, 0);
                }
            }

            // The whole list is redrawn so the footer row appears or disappears.
            this.chatAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Interprets Messages in the layout cacheModified posts, plus what 2 messages carrying the
     * other arg1 codes handled below; obj is cast according to arg1, so each code must always
     * carry the same obj type. Unmatched what 1 types, type 275 results from a notification, and
     * code -201 are passed to the activity's handleUiMessage. Cases that fall through the chain
     * end in onSecondaryEmpty.
     */
    @SuppressWarnings("unchecked")
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == 1) {
            int requestType = message.arg1;
            // Type 263 drives the secondary list. On success it stops the swipe spinner and sets
            // the footer, and on error it shows a toast; both paths clear requestPending. Any
            // status other than 3 or 4 returns early and leaves requestPending set.
            if (requestType == 263) {
                int status = message.arg2;
                if (status != 4) {
                    if (status != 3) {
                        return;
                    }

                    // obj is the Integer count that cacheModified took from request.tag.
                    int newCount = (Integer) message.obj;
                    ConversationCache.getInstance().loaded = false;
                    if (this.recyclerView != null) {
                        this.swipeRefresh.setRefreshing(false);
                    }

                    // onSecondaryEmpty is an empty hook here; the footer below is set only when
                    // the secondary list is showing.
                    if (this.listType == 1) {
                        this.onSecondaryEmpty();
                    }

                    if (this.recyclerView != null && this.listType == 1) {
                        // loadSecondaryItems refreshes the cache before counting. Total equals
                        // size only when no new items arrived, and that case gives the completion
                        // toast. Otherwise the footer gets new plus held: 5 new on 15 held gives
                        // 20, which keeps loading-more on.
                        int size = this.loadSecondaryItems().size();
                        int total = newCount + size;
                        if (total == size) {
                            this.updateFooter(0, true);
                        } else if (newCount != 0) {
                            this.updateFooter(total, false);
                        } else {
                            this.updateFooter(newCount, true);
                        }
                    }
                } else {
                    // Here obj is the error body from cacheModified, cast to String; a null or
                    // blank message shows no toast.
                    String error = (String) message.obj;
                    if (error != null && error.trim().length() > 0) {
                        EngageUtils.showToast((Context) chatListViewRef.get(), error, 0);
                    }

                    // With no recycler view only the hook runs; with one, the spinner stops and
                    // the activity's header progress is hidden and the header redrawn.
                    if (this.recyclerView == null) {
                        if (this.listType == 1) {
                            this.onSecondaryEmpty();
                        }
                    } else {
                        this.swipeRefresh.setRefreshing(false);
                        this.chatListView.headerHelper.hideProgress();
                        this.chatListView.updateHeaderBar();
                    }
                }

                this.requestPending = false;
                return;
            }

            // Type 275 mirrors 263 for the primary list, but obj is always the map built in
            // cacheModified.
            if (requestType == 275) {
                int status = message.arg2;
                if (status != 4) {
                    if (status != 3) {
                        return;
                    }

                    HashMap<String, Object> result = (HashMap<String, Object>) message.obj;
                    int newCount = (Integer) result.get("size");
                    // A missing "fromNotificatoion" entry counts as false and is handled here;
                    // only an explicit true reaches handleUiMessage below.
                    if (result.get("fromNotificatoion") != null
                            ? !((Boolean) result.get("fromNotificatoion")).booleanValue() : true) {
                        ConversationCache.getInstance().loaded = false;
                        if (this.recyclerView != null) {
                            this.swipeRefresh.setRefreshing(false);
                        }

                        if (this.listType == 0) {
                            this.onPrimaryEmpty();
                        }

                        if (this.recyclerView != null && this.listType == 0) {
                            // collectPrimaryItems does not refresh the cache, so the size is
                            // whatever the pinned and recent lists hold now. When no new items
                            // arrive, a non-empty list gets the completion toast and an empty one
                            // only turns loading-more off; for example 0 new on 0 held calls
                            // updateFooter(0, false).
                            int size = this.collectPrimaryItems().size();
                            int total = newCount + size;
                            if (total != size) {
                                if (newCount != 0) {
                                    this.updateFooter(total, false);
                                } else {
                                    this.updateFooter(newCount, true);
                                }
                            } else if (size != 0) {
                                this.updateFooter(0, true);
                            } else {
                                this.updateFooter(0, false);
                            }
                        }

                        this.requestPending = false;
                        return;
                    }
                } else {
                    HashMap<String, Object> result = (HashMap<String, Object>) message.obj;
                    String error = (String) result.get("err");
                    // Unlike the success branch, this unboxes the flag directly, so the map must
                    // contain it; cacheModified always adds it.
                    if (!(Boolean) result.get("fromNotificatoion")) {
                        if (error != null && error.trim().length() > 0) {
                            EngageUtils.showToast((Context) chatListViewRef.get(), error, 0);
                        }

                        if (this.recyclerView == null) {
                            if (this.listType == 0) {
                                this.onPrimaryEmpty();
                            }
                        } else {
                            this.swipeRefresh.setRefreshing(false);
                            this.chatListView.headerHelper.hideProgress();
                            this.chatListView.updateHeaderBar();
                        }

                        this.requestPending = false;
                        return;
                    }
                }

                // Reached only when the result map marks the request as coming from a
                // notification.
                this.chatListView.handleUiMessage(message);
                return;
            }

            // Every what 1 type other than 263, 275, 51, 286 and 287 goes to the activity's
            // handleUiMessage.
            if (requestType != 51) {
                if (requestType == 286) {
                    int status = message.arg2;
                    // A mute failure only redraws the list; the local book keeps the muted state
                    // that muteChat gave it.
                    if (status == 4) {
                        notifyAdapterChanged();
                        return;
                    }

                    if (status != 3) {
                        return;
                    }

                    String text = getResources().getString(StringResourceIds.str_mute_response_success);
                    Book conversation = (Book) message.obj;
                    // The end time is added only for a muted conversation whose coverId is
                    // non-empty and not "0"; option 5 stores "0", so its toast has no end time.
                    if (conversation != null && conversation.hasCover && conversation.coverId.length() != 0
                            && !conversation.coverId.equals("0")) {
                        // coverId is parsed as epoch milliseconds, formatted by DateTimeUtils, and
                        // passed through formatServerTime with the device's time-zone offset in
                        // seconds.
                        text = getResources().getString(StringResourceIds.str_mute_response_success) + " "
                                + this.getString(StringResourceIds.str_until) + " "
                                + DateTimeUtils.formatServerTime(
                                DateTimeUtils.formatDateTime(Long.parseLong(conversation.coverId)),
                                "" + DateTimeUtils.getTimeZoneOffsetSeconds());
                    }

                    Context context = chatListViewRef.get();
                    ToastUtil.showToast(context, text, 0);
                    return;
                }

                if (requestType == 287) {
                    int status = message.arg2;
                    // An unmute failure likewise only redraws the list.
                    if (status == 4) {
                        notifyAdapterChanged();
                        return;
                    }

                    if (status != 3) {
                        return;
                    }

                    Context context = chatListViewRef.get();
                    String text = getResources().getString(StringResourceIds.str_unmute_response_success);
                    ToastUtil.showToast(context, text, 0);
                    return;
                }

                this.chatListView.handleUiMessage(message);
                return;
            }

            // For type 51, both outcomes hide the header progress when headerHelper exists.
            // Success then redraws through the hook that matches listType, reaching the secondary
            // one through the final call of the method.
            int status = message.arg2;
            if (status == 4) {
                if (this.chatListView.headerHelper != null) {
                    this.chatListView.headerHelper.hideProgress();
                }
                return;
            }

            if (status != 3) {
                return;
            }

            if (this.chatListView.headerHelper != null) {
                this.chatListView.headerHelper.hideProgress();
            }

            if (this.listType == 0) {
                this.onPrimaryEmpty();
                return;
            }
        } else {
            // what values other than 1 and 2 are ignored.
            if (what != 2) {
                return;
            }

            int requestType = message.arg1;
            // cacheModified posts what 2 only for cache-served errors, with arg2 4; for 263 and
            // 275 that resets the spinner and header only when the recycler view exists.
            if (requestType == 263 || requestType == 275) {
                if (message.arg2 == 4 && this.recyclerView != null) {
                    this.swipeRefresh.setRefreshing(false);
                    this.chatListView.headerHelper.hideProgress();
                    this.chatListView.updateHeaderBar();
                    return;
                }

                return;
            }

            // Code 1 redraws the current list through its hook; the secondary case reaches the
            // final call of the method.
            if (requestType == 1) {
                if (this.listType == 0) {
                    this.onPrimaryEmpty();
                    return;
                }
            } else {
                // -163 carries a ChatMessage, and its conversation is deleted at once, before the
                // dialog appears. The dialog shows the message content and cannot be cancelled, so
                // OK is the only way to close it; OK then refreshes the list.
                if (requestType == -163) {
                    ChatMessage chatMessage = (ChatMessage) message.obj;
                    AlertDialog.Builder builder = new AlertDialog.Builder(chatListViewRef.get(),
                            R.style.customMaterialDialogNoTiitle);
                    builder.setMessage(new String(chatMessage.content));
                    EngageUtils.deleteConversation((Context) chatListViewRef.get(), chatMessage.conversation.key);
                    builder.setPositiveButton(this.getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            NotificationManager notificationManager = (NotificationManager) MessengerListFragment2.this.chatListView
                                    .getSystemService("notification");
                            // The notification id cancelled is the resource value
                            // R.layout.chat_main_layout.
                            notificationManager.cancel(R.layout.chat_main_layout);
                            // After the deletion the list is rebuilt from refreshed cache lists,
                            // and an empty result switches to the matching empty-state view.
                            if (MessengerListFragment2.this.chatAdapter != null) {
                                if (MessengerListFragment2.this.listType == 0) {
                                    ItemList<Book> primaryItems = MessengerListFragment2.this.loadPrimaryItems();
                                    MessengerListFragment2.this.chatAdapter.setImportantPosition(ConversationCache.pinnedConversations.size());
                                    MessengerListFragment2.this.chatAdapter.setItems(primaryItems);
                                    if (primaryItems == null || primaryItems.size() == 0) {
                                        MessengerListFragment2.this.showPrimaryEmpty();
                                    }
                                } else {
                                    ItemList<Book> secondaryItems = MessengerListFragment2.this.loadSecondaryItems();
                                    MessengerListFragment2.this.chatAdapter.setImportantPosition(ConversationCache.activeConversations.size());
                                    MessengerListFragment2.this.chatAdapter.setItems(secondaryItems);
                                    if (secondaryItems == null || secondaryItems.size() == 0) {
                                        MessengerListFragment2.this.showSecondaryEmpty();
                                    }
                                }

                                MessengerListFragment2.this.chatAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                    return;
                }

                if (requestType == -1) {
                    if (this.listType == 0) {
                        this.onPrimaryEmpty();
                    } else {
                        this.onSecondaryEmpty();
                    }

                    this.chatListView.setHeaderTitle(this.getString(StringResourceIds.str_messenger));
                    return;
                }

                // -164 carries an Integer count of new items and sets the footer like the 263 and
                // 275 branches, but for either list and with the non-refreshing collect methods.
                // When no new items arrive, updateFooter(0, true) runs even for an empty list.
                if (requestType == -164) {
                    int newCount = (Integer) message.obj;
                    int total;
                    if (this.listType == 0) {
                        this.onPrimaryEmpty();
                        if (this.recyclerView == null) {
                            return;
                        }

                        int size = this.collectPrimaryItems().size();
                        total = newCount + size;
                        if (total != size) {
                            if (newCount != 0) {
                                this.updateFooter(total, false);
                                return;
                            }
                            this.updateFooter(newCount, true);
                            return;
                        }
                    } else {
                        this.onSecondaryEmpty();
                        if (this.recyclerView == null) {
                            return;
                        }

                        int size = this.collectSecondaryItems().size();
                        total = newCount + size;
                        if (total != size) {
                            if (newCount != 0) {
                                this.updateFooter(total, false);
                                return;
                            }
                            this.updateFooter(newCount, true);
                            return;
                        }
                    }

                    this.updateFooter(0, true);
                    return;
                }

                // -165 rebuilds the adapter from freshly refreshed cache lists; chatAdapter must
                // already exist.
                if (requestType == -165) {
                    if (this.listType == 0) {
                        this.chatAdapter.setImportantPosition(ConversationCache.pinnedConversations.size());
                        this.chatAdapter.setItems(this.loadPrimaryItems());
                    } else {
                        this.chatAdapter.setImportantPosition(ConversationCache.activeConversations.size());
                        this.chatAdapter.setItems(this.loadSecondaryItems());
                    }

                    this.chatAdapter.notifyDataSetChanged();
                    return;
                }

                // -148 shows the header progress; headerHelper must be non-null.
                if (requestType == -148) {
                    this.chatListView.headerHelper.showProgress();
                    return;
                }

                // -133 refreshes the header and, when it exists, the bottom navigation adapter.
                if (requestType == -133) {
                    if (this.chatListView.headerHelper == null) {
                        return;
                    }

                    this.chatListView.headerHelper.refresh();
                    this.chatListView.updateHeaderBar();
                    if (this.chatListView.bottomNavAdapter == null) {
                        return;
                    }

                    this.chatListView.bottomNavAdapter.notifyDataSetChanged();
                    return;
                }

                // -166 only redraws the list, and only when an adapter exists.
                if (requestType == -166) {
                    if (this.chatAdapter == null) {
                        return;
                    }

                    this.chatAdapter.notifyDataSetChanged();
                    return;
                }

                // -167 redraws the drawer's menu list when the drawer, its menu view and the list
                // all exist; the list's adapter must be a BaseAdapter, and any exception is
                // printed and swallowed.
                if (requestType == -167) {
                    try {
                        if (this.chatListView.drawer != null && this.chatListView.drawer.getMenuView() != null
                                && this.chatListView.drawer.getMenuView().findViewById(ViewIds.menu_list_view) != null) {
                            ((BaseAdapter) ((ListView) this.chatListView.drawer.getMenuView()
                                    .findViewById(ViewIds.menu_list_view)).getAdapter()).notifyDataSetChanged();
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                // -201 is passed to the activity unchanged.
                if (requestType == -201) {
                    this.chatListView.handleUiMessage(message);
                    return;
                }

                // Any other what 2 code redraws the current list: the primary hook here, or the
                // secondary hook through the final call.
                if (this.listType == 0) {
                    this.onPrimaryEmpty();
                    return;
                }
            }
        }

        // Shared end point for the secondary-list cases that fall through the branches above.
        this.onSecondaryEmpty();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hosting activity must be a MAChatListView or this cast fails; nearly every other
        // method uses the fields set here.
        this.chatListView = (MAChatListView) this.getActivity();
        // Replaces the static reference for every instance of this fragment.
        chatListViewRef = new WeakReference<>(chatListView);
        LayoutInflater inflater = (LayoutInflater) this.chatListView.getSystemService("layout_inflater");
        // Inflated with no parent, so the layout root's layout params are not applied; in this
        // class the view only holds the fetching label.
        this.fetchOldView = inflater.inflate(R.layout.fetch_old_layout, null);
    }

    /**
     * Resets the header for a reload. With conversations it shows the header progress and closes
     * the filter popup; with none it shows the full-screen progress and hides the list, the filter
     * bar and the failure view. Visibility 0 is View.VISIBLE and 8 is View.GONE.
     */
    public void updateListState(ItemList<Book> conversations) {
        this.chatListView.setHeaderTitle(this.getResources().getString(StringResourceIds.str_messenger));
        this.chatListView.resetHeaderBar();
        if (conversations != null && conversations.size() != 0) {
            this.chatListView.headerHelper.showProgress();
            PopupWindow popup = this.filterPopup;
            if (popup != null && popup.isShowing()) {
                this.filterPopup.dismiss();
            }
        } else {
            this.chatView.findViewById(ViewIds.progress).setVisibility(0);
            this.onDataCleared();
            this.chatView.findViewById(ViewIds.messenger_list_layout).setVisibility(8);
            // The filter bar is in the activity's layout, so it is looked up through chatListView
            // rather than chatView.
            this.chatListView.findViewById(ViewIds.messenger_filter_layout).setVisibility(8);
            this.chatView.findViewById(ViewIds.failure_layout).setVisibility(8);
        }

    }

    /**
     * Shows the failure view with a clickable message only when there are no conversations;
     * otherwise it only resets the header and hides the empty label.
     */
    public void showFailureState(ItemList<Book> conversations, View.OnClickListener listener) {
        this.chatListView.setHeaderTitle(this.getResources().getString(StringResourceIds.str_messenger));
        this.chatView.findViewById(ViewIds.messenger_empty_list_label).setVisibility(8);
        this.chatListView.resetHeaderBar();
        if (conversations == null || conversations.size() == 0) {
            this.chatView.findViewById(ViewIds.progress).setVisibility(8);
            this.onDataCleared();
            this.chatView.findViewById(ViewIds.messenger_list_layout).setVisibility(8);
            this.chatListView.findViewById(ViewIds.messenger_filter_layout).setVisibility(8);
            View failureLayout = this.chatView.findViewById(ViewIds.failure_layout);
            TextView failureMessage = (TextView) failureLayout.findViewById(ViewIds.failure_msg);
            failureLayout.setVisibility(0);
            // LinkMovementMethod makes links in the failure text clickable, in addition to the
            // listener on the whole text view.
            failureMessage.setMovementMethod(LinkMovementMethod.getInstance());
            failureMessage.setOnClickListener(listener);
        }
    }

    /**
     * Builds the mute dialog from the shared sign-out dialog. For a muted conversation (hasCover)
     * it asks whether to unmute, with Yes and No buttons; otherwise it lists six mute durations.
     * Every dismissal redraws the list.
     */
    protected void showMuteDialog(final Book book) {
        this.muteDialog = EngageUiUtils.createSignOutDialog((Activity) chatListViewRef.get(), (View.OnClickListener) null, 0, 0);
        TextView messageText = (TextView) this.muteDialog.findViewById(ViewIds.message_txt);
        if (book.hasCover) {
            this.muteDialog.findViewById(ViewIds.dialog_layout).setVisibility(0);
            ((TextView) this.muteDialog.findViewById(ViewIds.title)).setText(StringResourceIds.str_unmute);
            messageText.setText(StringResourceIds.str_unmute_notif_title);
        } else {
            // For an unmuted conversation the message line is hidden and the title, centred with
            // gravity 17 (Gravity.CENTER) at 16 sp, asks whether to mute.
            messageText.setVisibility(8);
            ((TextView) this.muteDialog.findViewById(ViewIds.title)).setGravity(17);
            ((TextView) this.muteDialog.findViewById(ViewIds.title)).setTextSize(16.0F);
            ((TextView) this.muteDialog.findViewById(ViewIds.title))
                    .setText(this.getString(StringResourceIds.str_mute_text_settings) + "?");
            ((TextView) this.muteDialog.findViewById(ViewIds.title)).setPadding(
                    EngageUtils.dpToPx(0, (Context) chatListViewRef.get()),
                    EngageUtils.dpToPx(15, (Context) chatListViewRef.get()), 0,
                    EngageUtils.dpToPx(15, (Context) chatListViewRef.get()));
        }

        if (!book.hasCover) {
            // The clicked position is passed straight to muteChat as the option, so this order
            // must match muteChat's branches: positions 0 to 4 are the timed mutes and 5 is until
            // unmuted.
            OptionListAdapter optionsAdapter = new OptionListAdapter(chatListViewRef.get(),
                    new int[]{StringResourceIds.str_for_30_mins, StringResourceIds.str_for_1_hour,
                            StringResourceIds.str_for_8_hours, StringResourceIds.str_for_a_day,
                            StringResourceIds.str_for_a_week, StringResourceIds.str_until_unmuted}, -1, true);
            ListView optionsList = new ListView(chatListViewRef.get());
            optionsList.setBackgroundColor(0xFFF5F5F5);
            optionsList.setAdapter(optionsAdapter);
            optionsList.setClickable(true);
            optionsList.setItemsCanFocus(false);
            optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MessengerListFragment2.this.muteChat(position, book);
                    MessengerListFragment2.this.muteDialog.dismiss();
                }
            });
            ViewGroup optionsContainer = (ViewGroup) this.muteDialog.findViewById(ViewIds.delete_txt_layout);
            // The list is inserted at child index 2 of delete_txt_layout; signout_btn_layout is
            // hidden and the separator line is shown.
            optionsContainer.addView(optionsList, 2);
            this.muteDialog.findViewById(ViewIds.signout_btn_layout).setVisibility(8);
            this.muteDialog.findViewById(ViewIds.seperator_line1).setVisibility(0);
        } else {
            this.muteDialog.findViewById(ViewIds.signout_btn_layout).setVisibility(0);
            this.muteDialog.findViewById(ViewIds.seperator_line1).setVisibility(8);
            ((Button) this.muteDialog.findViewById(ViewIds.signout_yes_btn_id)).setText(StringResourceIds.unmute);
            ((Button) this.muteDialog.findViewById(ViewIds.signout_no_btn_id)).setText(StringResourceIds.cancel_txt);
            // The activity only briefly listens to both buttons: a view keeps its last click
            // listener, so the two listeners set below replace it.
            this.muteDialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(chatListViewRef.get());
            this.muteDialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(chatListViewRef.get());
            this.muteDialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unmute works like muteChat: the local book changes and the list is redrawn
                    // before the request, and nothing changes offline, but the dialog closes
                    // either way.
                    if (EngageUtils.isNetworkConnected(MessengerListFragment2.chatListViewRef.get())) {
                        book.hasCover = false;
                        EngageUtils.dispatchPushUpdate(book, MessengerListFragment2.chatListViewRef.get());
                        MessengerListFragment2.this.notifyAdapterChanged();
                        ApiRequests.unmuteConversation(book.key,
                                (Interceptor2) MessengerListFragment2.chatListViewRef.get(), EngageCache.communicator);
                    }

                    MessengerListFragment2.this.muteDialog.dismiss();
                }
            });
            this.muteDialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessengerListFragment2.this.muteDialog.dismiss();
                }
            });
        }

        // Runs on every dismissal, including the dismiss calls in the handlers above.
        this.muteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                MessengerListFragment2.this.notifyAdapterChanged();
            }
        });

        this.muteDialog.show();
    }

    /**
     * Like updateListState, but it also hides the empty-list label, and with conversations it
     * shows messeges_list and redraws an existing adapter.
     */
    public void showMessengerList(ItemList<Book> conversations) {
        this.chatListView.setHeaderTitle(this.getResources().getString(StringResourceIds.str_messenger));
        this.chatView.findViewById(ViewIds.messenger_empty_list_label).setVisibility(8);
        this.chatListView.resetHeaderBar();
        if (conversations != null && conversations.size() != 0) {
            this.chatListView.headerHelper.showProgress();
            PopupWindow popup = this.filterPopup;
            if (popup != null && popup.isShowing()) {
                this.filterPopup.dismiss();
            }

            this.chatView.findViewById(ViewIds.messeges_list).setVisibility(0);
            if (this.chatAdapter != null) {
                this.chatAdapter.notifyDataSetChanged();
            }
        } else {
            this.chatView.findViewById(ViewIds.progress).setVisibility(0);
            this.onDataCleared();
            this.chatView.findViewById(ViewIds.messenger_list_layout).setVisibility(8);
            this.chatListView.findViewById(ViewIds.messenger_filter_layout).setVisibility(8);
            this.chatView.findViewById(ViewIds.failure_layout).setVisibility(8);
        }

    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts a load task that is still polling, so its sleep ends with an
        // InterruptedException that the task catches.
        if (this.loadTask != null && !this.loadTask.isCancelled()) {
            this.loadTask.cancel(true);
        }

        super.onDestroy();
    }

    /**
     * Shows a loaded list: it hides progress and the empty label, shows the list and the filter
     * bar, and then creates or refills the adapter with the given conversations. conversations
     * must not be null, because its size sets the footer at the end; 20 or more items keep
     * loading-more on.
     */
    public void showConversations(ItemList<Book> conversations) {
        this.chatListView.setHeaderTitle(this.getResources().getString(StringResourceIds.str_messenger));
        this.chatListView.resetHeaderBar();
        this.chatListView.headerHelper.hideProgress();
        this.chatListView.updateHeaderBar();
        this.chatView.findViewById(ViewIds.progress).setVisibility(8);
        this.chatView.findViewById(ViewIds.messenger_empty_list_label).setVisibility(8);
        this.onDataCleared();
        this.chatView.findViewById(ViewIds.messenger_list_layout).setVisibility(0);
        this.chatListView.findViewById(ViewIds.messenger_filter_layout).setVisibility(0);
        this.chatView.findViewById(ViewIds.failure_layout).setVisibility(8);
        // The recycler view and swipe layout are looked up only once; later calls reuse them and
        // keep the refresh listener installed by whichever setup method ran first.
        if (recyclerView == null) {
            this.recyclerView = (SwipeMenuRecyclerView) this.chatView.findViewById(ViewIds.messeges_list);
            this.swipeRefresh = (SwipeRefreshLayout) this.chatView.findViewById(ViewIds.swipeRefreshLayout);
            // This refresh listener runs the load task on the thread pool, so it does not wait
            // behind AsyncTasks on the default serial executor.
            this.swipeRefresh.setOnRefreshListener(() -> {
                this.loadTask = new ConversationLoadTask();
                this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            });
            EngageUiUtils.styleSwipeRefresh(this.swipeRefresh, (Context) chatListViewRef.get());
            EngageUiUtils.setupRecyclerView(this.recyclerView, ViewIds.failure_msg,
                    (Activity) chatListViewRef.get(), this.swipeRefresh);
        }

        if (this.chatAdapter == null) {
            this.chatAdapter = new ConversationListAdapter(this.getContext(), conversations, this,
                    this.recyclerView, chatListViewRef.get());
            // Here the position is the number of active conversations, whatever listType is.
            this.chatAdapter.setImportantPosition(ConversationCache.activeConversations.size());
            this.chatAdapter.setLoadingMore(true);
            this.chatAdapter.setSwipeEnabled(true);
            this.recyclerView.setAdapter(this.chatAdapter);
        } else {
            this.chatAdapter
                    .setImportantPosition(ConversationCache.activeConversations.size());
            this.chatAdapter.setItems(conversations);
        }

        // The first call sets up the filter field; later calls re-apply a typed filter so the new
        // items are filtered too, or otherwise just redraw the list.
        EditText editText = this.filterEditText;
        if (editText == null) {
            this.filterEditText = this.initFilterEditText();
            this.chatAdapter.notifyDataSetChanged();
        } else if (editText.getText().length() != 0) {
            this.applyFilter();
        } else {
            this.chatAdapter.notifyDataSetChanged();
        }

        this.updateFooter(conversations.size(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only writes a debug log, and only when a PushService instance exists.
        if (PushService.getInstance() != null) {
            this.logStart();
        }
    }

    public void onClick(View view) {
        // Only the mute control is handled, and its tag must hold the Book that the row shows.
        if (view.getId() == ViewIds.mute_chat_layout) {
            Book book = (Book) view.getTag();
            this.showMuteDialog(book);
        }

    }

    public Context getAppContext() {
        return this.chatListView.getApplicationContext();
    }

    /**
     * On first use it looks up the filter field in the activity layout and gives it the icon hint;
     * on later calls it clears the field's text. The watcher is added on every call.
     */
    public EditText initFilterEditText() {
        if (this.filterEditText == null) {
            this.filterEditText = (EditText) this.chatListView.findViewById(ViewIds.filter_edit_text);
            this.filterEditText.setHint(this.buildSearchHint());
        } else {
            this.filterEditText.setText("");
        }

        this.filterEditText.addTextChangedListener(this.filterWatcher);
        return this.filterEditText;
    }

    /**
     * Asks the cache to refresh active and inactive conversations, then returns a new list each
     * call with the active ones first.
     */
    public ItemList<Book> loadSecondaryItems() {
        ConversationCache.getInstance().refreshActiveConversations();
        ConversationCache.getInstance().refreshInactiveConversations();
        ItemList<Book> chatlist = new ItemList<>();
        chatlist.addAll(ConversationCache.getInstance().activeConversations);
        chatlist.addAll(ConversationCache.getInstance().inactiveConversations);
        return chatlist;
    }

    /**
     * Does the same for pinned and recent conversations; if the recent list is still null after
     * the refresh, the result holds only the pinned ones.
     */
    public ItemList<Book> loadPrimaryItems() {
        ConversationCache.getInstance().refreshPinnedConversations();
        ConversationCache.getInstance().refreshRecentConversations();
        ItemList<Book> chatlist = new ItemList<>();
        chatlist.addAll(ConversationCache.getInstance().pinnedConversations);
        if (ConversationCache.getInstance().recentConversations != null) {
            chatlist.addAll(ConversationCache.getInstance().recentConversations);
        }
        return chatlist;
    }

    /**
     * Shows the secondary list with its empty-state label. It sets up the recycler view and swipe
     * layout if needed, attaches the label as the empty view, and creates or refills the adapter
     * from refreshed active and inactive conversations.
     */
    public void showSecondaryEmpty() {
        this.chatListView.setHeaderTitle(this.getResources().getString(StringResourceIds.str_messenger));
        this.chatListView.resetHeaderBar();
        this.chatListView.headerHelper.hideProgress();
        this.chatListView.updateHeaderBar();
        this.chatView.findViewById(ViewIds.progress).setVisibility(8);
        this.chatView.findViewById(ViewIds.messenger_list_layout).setVisibility(0);
        if (recyclerView == null) {
            this.recyclerView = (SwipeMenuRecyclerView) this.chatView.findViewById(ViewIds.messeges_list);
            this.swipeRefresh = (SwipeRefreshLayout) this.chatView.findViewById(ViewIds.swipeRefreshLayout);
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    MessengerListFragment2.this.loadTask = new MessengerListFragment2.ConversationLoadTask();
                    // This listener uses execute, so the task runs on AsyncTask's default serial
                    // executor.
                    MessengerListFragment2.this.loadTask.execute(new Void[0]);
                }
            });
        }

        TextView emptyLabel = (TextView) this.chatView.findViewById(ViewIds.messenger_empty_list_label);
        // Styling and recycler setup run on every call, not only when the views are first looked
        // up.
        EngageUiUtils.styleSwipeRefresh(this.swipeRefresh, (Context) chatListViewRef.get());
        EngageUiUtils.setupRecyclerView(this.recyclerView, ViewIds.failure_msg,
                (Activity) chatListViewRef.get(), this.swipeRefresh);

        emptyLabel.setText(this.getString(StringResourceIds.empty_conv_msg));
        this.recyclerView.setEmptyView(emptyLabel);
        ItemList<Book> secondaryConversations = this.loadSecondaryItems();
        if (this.chatAdapter == null) {
            this.chatAdapter = new ConversationListAdapter(this.getContext(), secondaryConversations, this,
                    this.recyclerView, chatListViewRef.get());
            this.chatAdapter.setLoadingMore(true);
            this.chatAdapter.setImportantPosition(ConversationCache.activeConversations.size());
            this.chatAdapter.setSwipeEnabled(true);
            this.recyclerView.setAdapter(this.chatAdapter);
        } else {
            this.chatAdapter
                    .setImportantPosition(ConversationCache.activeConversations.size());
            this.chatAdapter.setItems(secondaryConversations);
            this.chatAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The primary counterpart of showSecondaryEmpty: it uses pinned and recent conversations and
     * the pinned count, and it also hides the activity's filter bar.
     */
    public void showPrimaryEmpty() {
        this.chatListView.setHeaderTitle(this.getResources().getString(StringResourceIds.str_messenger));
        this.chatListView.resetHeaderBar();
        this.chatListView.headerHelper.hideProgress();
        this.chatListView.updateHeaderBar();
        this.chatView.findViewById(ViewIds.progress).setVisibility(8);
        this.chatView.findViewById(ViewIds.messenger_list_layout).setVisibility(0);
        if (recyclerView == null) {
            this.recyclerView = (SwipeMenuRecyclerView) this.chatView.findViewById(ViewIds.messeges_list);
            this.swipeRefresh = (SwipeRefreshLayout) this.chatView.findViewById(ViewIds.swipeRefreshLayout);
            this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    MessengerListFragment2.this.loadTask = new MessengerListFragment2.ConversationLoadTask();
                    MessengerListFragment2.this.loadTask.execute(new Void[0]);
                }
            });
        }

        TextView emptyLabel = (TextView) this.chatView.findViewById(ViewIds.messenger_empty_list_label);
        EngageUiUtils.styleSwipeRefresh(this.swipeRefresh, (Context) chatListViewRef.get());
        EngageUiUtils.setupRecyclerView(this.recyclerView, ViewIds.failure_msg,
                (Activity) chatListViewRef.get(), this.swipeRefresh);

        emptyLabel.setText(this.getString(StringResourceIds.empty_conv_msg));
        this.recyclerView.setEmptyView(emptyLabel);
        ItemList<Book> primaryConversations = this.loadPrimaryItems();
        if (this.chatAdapter == null) {
            this.chatAdapter = new ConversationListAdapter(this.getContext(),
                    primaryConversations, this, this.recyclerView, chatListViewRef.get());
            this.chatAdapter.setLoadingMore(true);
            this.chatAdapter.setImportantPosition(ConversationCache.pinnedConversations.size());
            this.chatAdapter.setSwipeEnabled(true);
            this.recyclerView.setAdapter(this.chatAdapter);
        } else {
            this.chatAdapter.setImportantPosition(ConversationCache.pinnedConversations.size());
            this.chatAdapter.setItems(primaryConversations);
            this.chatAdapter.notifyDataSetChanged();
        }
        this.chatListView.findViewById(ViewIds.messenger_filter_layout).setVisibility(8);
        this.recyclerView.setEmptyView(emptyLabel);
    }

    /**
     * Returns the lastMessageId of element count - 1, so count must be between 1 and the list
     * size; a null or blank id becomes an empty string. handleOlderConversations passes the full
     * size, which selects the last element.
     */
    private String getLastItemId(ItemList<Book> conversations, int count) {
        String lastId = conversations.get(count - 1).lastMessageId;
        if (lastId == null || lastId.trim().length() == 0) {
            lastId = "";
        }

        return lastId;
    }

    /**
     * Sends the general conversations request with the held count and last id, then sets
     * EngageCache.conversationsRequestStatus to 1.
     */
    private void refreshConversationData2(int count, String lastItemId) {
        Log.d(TAG, "refreshConversationData() :: BEGIN");
        ApiRequests.loadConversations((Interceptor2) chatListViewRef.get(), count, this.getAppContext(),
                lastItemId, EngageCache.communicator);
        EngageCache.conversationsRequestStatus = 1;
        Log.d(TAG, "refreshConversationData() :: END");
    }

    /**
     * Sends the unread-conversations request with the held count and last id, then sets
     * EngageCache.unreadConversationsRequestStatus to 1.
     */
    private void refreshUnreadConversationData2(int count, String lastItemId) {
        Log.d(TAG, "refreshUnreadConversationData() :: BEGIN");
        ApiRequests.loadUnreadConversations((Interceptor2) chatListViewRef.get(), count, this.getAppContext(),
                lastItemId, false, EngageCache.communicator);
        EngageCache.unreadConversationsRequestStatus = 1;
        Log.d(TAG, "refreshUnreadConversationData() :: END");
    }


    /**
     * Pull-to-refresh work: it resends the current list's request with the current count and last
     * id "0", then blocks its worker thread until dataModified is true or the task is cancelled.
     * It returns null and has no onPostExecute, so the UI changes only through cacheModified and
     * handleMessage.
     */
    public class ConversationLoadTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            try {
                if (listType == 0) {
                    Vector<Book> vector = collectPrimaryItems();
                    refreshUnreadConversationData2(vector.size(), "0");
                } else {
                    int size = collectSecondaryItems().size();
                    refreshConversationData2(size, "0");
                }

                // wait until the response has updated the cache
                while (!dataModified && !this.isCancelled()) {
                    // Polls every 100 ms; when an earlier response has already set dataModified,
                    // the loop ends at once.
                    Thread.sleep(100L);
                }
            } catch (Exception e) {
                // An interruption caused by cancel(true) ends up here and finishes the task.
                e.printStackTrace();
            }

            return null;
        }
    }
}
