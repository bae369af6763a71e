/*
 * Callbacks StatusListAdapter fires for row taps and delete-button taps.
 */
package com.ms.engage.ui.status;

import com.ms.engage.model2.StatusHeaderModel;

public interface StatusItemListener {
    void onItemClick(StatusHeaderModel status);
    void onDeleteClick(StatusHeaderModel status, int position);
}
