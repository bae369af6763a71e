/* Stand-in for Toro 3.2.0 (im.ene.toro:toro), which no registry serves: im.ene.toro.widget.Container. */
package im.ene.toro.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import im.ene.toro.CacheManager;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.media.PlaybackInfo;

/**
 * A RecyclerView that manages the players among its attached view holders: when scrolling
 * stops it asks the PlayerSelector which of the players that want to play should play, starts
 * those and pauses the others, and keeps each player's PlaybackInfo (by the CacheManager's key
 * when one is set, else by player order) across detach and re-attach.
 */
public class Container extends RecyclerView {

    /** Picks players out of the managed ones. */
    public interface Filter {
        boolean accept(ToroPlayer player);

        Filter PLAYING = new Filter() {
            @Override
            public boolean accept(ToroPlayer player) {
                return player.isPlaying();
            }
        };

        Filter MANAGING = new Filter() {
            @Override
            public boolean accept(ToroPlayer player) {
                return true;
            }
        };
    }

    private final List<ToroPlayer> players = new ArrayList<>();
    private final Map<Object, PlaybackInfo> infoCache = new HashMap<>();
    private PlayerSelector playerSelector = PlayerSelector.DEFAULT;
    private CacheManager cacheManager;

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Container(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlayerSelector(PlayerSelector playerSelector) {
        if (this.playerSelector == playerSelector)
            return;
        this.playerSelector = playerSelector;
        dispatchManagerUpdate();
    }

    public PlayerSelector getPlayerSelector() {
        return playerSelector;
    }

    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    private Object keyFor(int order) {
        Object key = cacheManager != null ? cacheManager.getKeyForOrder(order) : null;
        return key != null ? key : order;
    }

    public void savePlaybackInfo(int order, PlaybackInfo playbackInfo) {
        if (order >= 0 && playbackInfo != null)
            infoCache.put(keyFor(order), playbackInfo);
    }

    public PlaybackInfo getPlaybackInfo(int order) {
        PlaybackInfo info = infoCache.get(keyFor(order));
        return info != null ? info : new PlaybackInfo();
    }

    /** The orders of the players whose playback info is kept. */
    public List<Integer> getSavedPlayerOrders() {
        List<Integer> orders = new ArrayList<>();
        for (Object key : infoCache.keySet()) {
            Integer order = cacheManager != null ? cacheManager.getOrderForKey(key) : (key instanceof Integer ? (Integer) key : null);
            if (order != null)
                orders.add(order);
        }
        Collections.sort(orders);
        return orders;
    }

    public List<ToroPlayer> filterBy(Filter filter) {
        List<ToroPlayer> result = new ArrayList<>();
        for (ToroPlayer player : players) {
            if (filter.accept(player))
                result.add(player);
        }
        return result;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && !players.contains(holder)) {
            ToroPlayer player = (ToroPlayer) holder;
            players.add(player);
            player.initialize(this, getPlaybackInfo(player.getPlayerOrder()));
            post(new Runnable() {
                @Override
                public void run() {
                    dispatchManagerUpdate();
                }
            });
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer && players.remove(holder)) {
            ToroPlayer player = (ToroPlayer) holder;
            savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
            if (player.isPlaying())
                player.pause();
            player.release();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            for (ToroPlayer player : players)
                player.onSettled(this);
            dispatchManagerUpdate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (ToroPlayer player : new ArrayList<>(players)) {
            savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
            if (player.isPlaying())
                player.pause();
        }
        super.onDetachedFromWindow();
    }

    /** Plays what the selector picks among the players that want to play and are mostly visible. */
    private void dispatchManagerUpdate() {
        if (getScrollState() != SCROLL_STATE_IDLE)
            return;
        List<ToroPlayer> candidates = new ArrayList<>();
        for (ToroPlayer player : players) {
            // Unlike Toro, whose Container leaves how much of a player must show to each player's
            // own wantsToPlay, this stub also drops any player with less than 0.75 of its area
            // visible before the selector sees the candidates.
            if (player.wantsToPlay() && ToroUtil.visibleAreaOffset(player, this) >= 0.75f)
                candidates.add(player);
        }
        Collections.sort(candidates, new Comparator<ToroPlayer>() {
            @Override
            public int compare(ToroPlayer a, ToroPlayer b) {
                return a.getPlayerOrder() - b.getPlayerOrder();
            }
        });
        Collection<ToroPlayer> selected = playerSelector != null ? playerSelector.select(this, candidates) : Collections.<ToroPlayer>emptyList();
        for (ToroPlayer player : players) {
            if (!selected.contains(player) && player.isPlaying()) {
                savePlaybackInfo(player.getPlayerOrder(), player.getCurrentPlaybackInfo());
                player.pause();
            }
        }
        for (ToroPlayer player : selected) {
            if (!player.isPlaying())
                player.play();
        }
    }
}
