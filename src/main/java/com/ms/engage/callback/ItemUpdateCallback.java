package com.ms.engage.callback;

/**
 * Passes an updated request, or the string id of a deleted item.
 */
public interface ItemUpdateCallback { void onUpdate(com.ms.engage.model2.NetworkRequest request); void onDelete(java.lang.String id); }
