/*
 * Shows the users who gave one reaction type to a feed item or comment, as one tab of
 * ListMemberReactionListView. loadArguments reads the ids and the reaction list key from the
 * arguments. For feed items of kind "I" or "S" it calls fetchReactions, which shows the list
 * cached under that key in EngageCache.reactionLists or else sends request 122. Responses arrive
 * in intercept, which stores every returned list under its own key and posts a message.
 * handleMessage then shows this tab's list or the empty state. Because the cache is shared, a
 * later fetchReactions in any instance finds lists that another instance's response stored.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MessageHandlerCallback;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.UserProfile;
import com.ms.engage.network.MessageHandler;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.recycler.DividerItemDecoration;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReactionListFragment extends Fragment implements Interceptor2, MessageHandlerCallback, ListMemberReactionListView.TabRefreshable {

    private EmptyRecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyText;
    private MessageHandler handler;
    private String feedId;
    private String commentId;
    private String parentCommentId;
    private boolean isPost;
    private boolean isServerVersionSupported;
    /**
     * The host activity, reporting each shown list's size together with fragmentPosition.
     */
    private SizeChangeListener listener;
    private int fragmentPosition;
    /**
     * Working copy filled from the cache in fetchReactions; its emptiness decides whether a
     * request is sent.
     */
    List<UserProfile> reactions = new ArrayList<>();
    /**
     * Holds a list key such as "liked_list", not a reaction name: it is the
     * EngageCache.reactionLists key and is converted by listKeyToReaction for the request.
     */
    String reactionType;
    private String logTag ="FragmentReactionView";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_like_list_member_reaction, container, false);
        recyclerView = (EmptyRecyclerView) view.findViewById(ViewIds.fragment_reaction_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        progressBar = (ProgressBar) view.findViewById(ViewIds.loading_indicator);
        emptyText = (TextView) view.findViewById(ViewIds.empty_list_text);
        // Must run after the view lookups above, because it sets emptyText and may call
        // fetchReactions, which uses progressBar and recyclerView.
        loadArguments();
        Log.d(logTag, "onCreateView: "+reactionType);
        return view;
    }

    @Override
    public Response2 intercept(Request2 request) {
        if (getActivity() != null) {
            // Casts the activity, so a host that is not ListMemberReactionListView throws
            // ClassCastException.
            Response2 callResponse = ((ListMemberReactionListView) getActivity()).intercept(request);
            // request.requestType carries the request code; 122 is the code that fetchReactions sends.
            int fromApi = request.requestType;
            // Responses served from cache are ignored entirely; neither success nor error handling
            // runs for them.
            if (!callResponse.fromCache) {
                if (callResponse.isError) {
                    String result = callResponse.body;
                    // Message 1 carries the request code, 4 and the error body, but handleMessage
                    // reads none of these and only re-checks the cache.
                    Message msg = handler.obtainMessage(1, fromApi, 4, result);
                    handler.sendMessage(msg);
                } else {
                    // Only these four request codes reach handleResponse; successful responses
                    // with any other code are dropped.
                    if (fromApi == 122 ||
                            fromApi == 320 ||
                            fromApi == 348 ||
                            fromApi == 359) {
                        handleResponse(request);
                    }
                }
            }
        }
        // Returns null whatever the activity's intercept produced.
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        // Shows the cached list when it is non-empty and the empty state when the key is absent; a
        // present but empty list leaves the views as they are.
        if (EngageCache.reactionLists.get(reactionType) != null) {
            if (!EngageCache.reactionLists.get(reactionType).isEmpty()) {
                showReactionList(EngageCache.reactionLists.get(reactionType));
            }
        } else {
            showEmptyState();

        }
    }


    private void handleResponse(Request2 request) {
        Message msg;
        // A non-empty "data" map in responseMap is reported as message 1 with both args
        // set to 3. Anything else is only logged.
        HashMap data = request.response.responseMap.get("data")!= null ? (HashMap)request.response.responseMap.get("data") : null;
        // Every List value under "data" is stored, not just this tab's, and values of other types
        // are skipped.
        if (data != null && data.size() > 0) {
            // each list of the answer (liked_list ...) is kept under its key, where handleMessage reads it
            for (Object list : data.keySet())
                if (data.get(list) instanceof List)
                    EngageCache.reactionLists.put(String.valueOf(list), LikeMembersListView.readUsers((List<?>) data.get(list), getActivity()));
            msg = handler.obtainMessage(1, 3, 3);
            handler.sendMessage(msg);
        } else  handleFailure();
    }


    @Override
    public void refresh() {
        // No fetch happens while getView() returns null.
        if (getView() != null) {
            // Because fetchReactions checks the cache first, a refresh only sends a request when
            // the cached list for reactionType is missing or empty.
            fetchReactions();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy: "+reactionType);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "onResume: "+reactionType);
    }

    public void loadArguments() {
        // True when the stored server version is 12.92 or later
        isServerVersionSupported = EngageUtils.compareVersions(getActivity().getSharedPreferences(AppConstants.pulsePrefName, 0).getString("mangoapps_current_version", "0.0"), "12.92") > -1;
        Bundle args = getArguments();
        feedId = args.getString("feedId");
        commentId = args.getString("commentId");
        parentCommentId = args.getString("parentCommentId");
        args.getInt("from", 0);
        // isPost stays false when the argument is absent.
        if (args.containsKey("isPost"))
            isPost = args.getBoolean("isPost");

        // Created before fetchReactions can run, since the response path posts to it.
        handler = new MessageHandler(getActivity(), this);
        reactionType = args.getString("reaction_type_fragment");
        fragmentPosition = args.getInt("fragment_pos");
        // This throws ClassCastException if getActivity() does not implement SizeChangeListener.
        listener = (SizeChangeListener) getActivity();
        emptyText.setText(String.format(getString(StringResourceIds.str_format_no_available), getString(StringResourceIds.str_reactions)));

        FeedItem item = FeedCache.getInstance().findItem(feedId);
        if(item!=null){
            String kindCode = item.kindCode;
            // Any other kind, or a feed id that FeedCache does not hold, fetches nothing here.
            if(kindCode!=null && (kindCode.equalsIgnoreCase("I")||item.kindCode.equalsIgnoreCase("S"))){
                fetchReactions();
            }
        }
        recyclerView.setEmptyView(emptyText);
        emptyText.setText(String.format(getString(StringResourceIds.str_format_no_available), getString(StringResourceIds.str_reactions)));
    }

    public void fetchReactions() {
        emptyText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Refilled from the cached list on every call, so nothing from a previous fetch is kept.
        reactions.clear();
        if (EngageCache.reactionLists.get(reactionType) != null) {
            if (EngageCache.reactionLists.get(reactionType).size() != 0) {
                reactions.addAll(EngageCache.reactionLists.get(reactionType));
            }
        }
        if (reactions == null || reactions.size() == 0) {
            // Nothing cached for this reaction type, so request it from the server
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("feedID", feedId);
            // Sent as the text "true" or "false"; commentID is left out when null, and
            // parentCommentID falls back to "-1".
            parameters.put("isPost", "" + isPost);
            parameters.put("Server_version", isServerVersionSupported ? "yes" : "no");
            if (commentId != null) parameters.put("commentID", commentId);
            parameters.put("parentCommentID", parentCommentId == null ? "-1" : parentCommentId);
            // Request code 122 is one of the codes intercept passes to handleResponse; the key is
            // converted to a name, e.g. "liked_list" to "Like", and an unknown key gives null.
            ApiRequests.requestReactionList(this, feedId, commentId, 122, parameters, listKeyToReaction(reactionType));
        } else {
            if (reactions != null) showReactionList(reactions);
        }
    }

    /**
     * Builds a new adapter and layout manager on every call, and the adapter keeps the given list
     * object itself.
     */
    private void showReactionList(List<UserProfile> list) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        ReactionAdapter adapter = new ReactionAdapter(list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        if (listener != null) {
            listener.onSizeChanged(fragmentPosition, list.size());
        }
    }

    public class ReactionAdapter extends RecyclerView.Adapter<ReactionAdapter.ReactionViewHolder> {

        private final List<UserProfile> items;

        ReactionAdapter(List<UserProfile> items) {
            this.items = items;
        }

        private void loadAvatar(SimpleDraweeView simpleDraweeView, UserProfile contact) {
            if (contact != null) {
                simpleDraweeView.setVisibility(View.VISIBLE);
                if (EngageUtils.getPhotoShape(ReactionListFragment.this.getActivity()) == 2) {
                    RoundingParams hierarchy = simpleDraweeView.getHierarchy().getRoundingParams();
                    // The circle is applied only when the hierarchy already has rounding params;
                    // otherwise the shape is left unchanged.
                    if (hierarchy != null) {
                        hierarchy.setRoundAsCircle(true);
                        simpleDraweeView.getHierarchy().setRoundingParams(hierarchy);
                    }
                }
                simpleDraweeView.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(ReactionListFragment.this.getContext(), contact));
                // headline is used as the photo URL, with spaces encoded, e.g. "a b.png" to
                // "a%20b.png", only when hasChanges is false; otherwise Uri.EMPTY is set over the
                // generated placeholder.
                Uri uri = (!contact.hasChanges &&
                        contact.headline != null) ? Uri.parse(contact.headline.replaceAll(" ", "%20")) : Uri.EMPTY;
                simpleDraweeView.setImageURI(uri);
            }
        }

        @Override
        public void onBindViewHolder(ReactionViewHolder holder, int position) {
            holder.messageText.setText(items.get(position).name);
            loadAvatar(holder.profileImage,items.get(position));
        }

        @Override
        public ReactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.colleague_item_basic, parent, false);
            return new ReactionViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ReactionViewHolder extends RecyclerView.ViewHolder {

            TextView messageText;
            SimpleDraweeView profileImage;

            public ReactionViewHolder(View v) {
                super(v);
                messageText = (TextView) v.findViewById(ViewIds.msg_txt);
                profileImage = (SimpleDraweeView) v.findViewById(ViewIds.profile_img);
                v.setOnClickListener(view -> {
                    // Own profile opens the self view, anyone else the colleague view
                    Intent profileView;
                    // The position is read at click time, and when Engage.profileViewDisabled is
                    // set no intent is built, so the click does nothing.
                    if (items.get(getAdapterPosition()).felixId != null && items.get(getAdapterPosition()).felixId.equals(Engage.currentUserId)) {
                        profileView = Engage.profileViewDisabled? null : new Intent(ReactionListFragment.this.getContext(), SelfProfileView.class);
                    } else {
                        profileView = Engage.profileViewDisabled? null : new Intent(ReactionListFragment.this.getContext(), ColleagueProfileView.class);
                    }
                    if (profileView != null) {
                        profileView.putExtra("felixId", items.get(getAdapterPosition()).felixId);
                        profileView.putExtra("currentTabNumber", 1);
                        ReactionListFragment.this.startActivity(profileView);
                    }

                });
            }
        }
    }

    // Maps a reaction list key to its reaction type
    public static String listKeyToReaction(String key){
        // A null key throws NullPointerException in the string switch; any unmatched key returns
        // null.
        switch (key){
            case "liked_list":
                return "Like";
            case "superlike_list":
                return "SuperLike";
            case "haha_list":
                return "Haha";
            case "wow_list":
                return "Wow";
            case "yay_list":
                return "Yay";
            case "sad_list":
                return "Sad";
        }
        return null;
    }

    /** The list key of a reaction type, as ApiRequests names it. */
    public static String getReactionKey(String type) {
        return reactionToListKey(type);
    }

    // Maps a reaction type to its reaction list key
    public static String reactionToListKey(String type){
        // Inverse of listKeyToReaction, with the same null handling: null input throws, and an
        // unmatched type returns null.
        switch (type){
            case "Like":
                return "liked_list";
            case "SuperLike":
                return "superlike_list";
            case "Haha":
                return "haha_list";
            case "Wow":
                return "wow_list";
            case "Yay":
                return "yay_list";
            case "Sad":
                return "sad_list";
        }
        return null;
    }

    private void handleFailure() {
        Log.d(logTag, "handleFailureResponse: "+reactionType);
        // Also switches to the empty state, posted through the handler rather than run directly.
        handler.post(this::showEmptyState);
    }

    /**
     * Hides both the progress bar and the list so only the empty text remains.
     */
    private void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

}
