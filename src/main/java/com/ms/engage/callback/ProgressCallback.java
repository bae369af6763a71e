package com.ms.engage.callback;

/**
 * Push socket state hooks: status change, connecting, connected, disconnected, not reachable.
 */
public interface ProgressCallback { void onSocketStatusChanged(int status, int extraInfo); void onSocketConnecting(); void onSocketConnected(); void onSocketDisconnected(); void onSocketNotReachable(java.lang.String error); }
