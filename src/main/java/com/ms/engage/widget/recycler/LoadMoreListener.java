package com.ms.engage.widget.recycler;

/**
 * Told by a list adapter when the user reaches the end of the loaded rows, so the screen asks the
 * server for the next page. Screens implement it under one of its names (onLoadMore, loadMore,
 * loadNextPage, loadInitialTags, loadMoreComments); each default hands over to the next name in
 * that ring, so an implementation overrides at least one of them and a call under any name
 * reaches it.
 */
public interface LoadMoreListener {

    default void onLoadMore() {
        loadMore();
    }

    default void loadMore() {
        loadNextPage();
    }

    default void loadNextPage() {
        loadInitialTags();
    }

    default void loadInitialTags() {
        loadMoreComments();
    }

    default void loadMoreComments() {
        onLoadMore();
    }
}
