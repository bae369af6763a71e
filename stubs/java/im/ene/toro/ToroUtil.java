/* Stand-in for Toro 3.2.0 (im.ene.toro:toro), which no registry serves: im.ene.toro.ToroUtil. */
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtil {

    private ToroUtil() {
    }

    /** The share (0..1) of the player's view that is visible inside its parent; -1 when not laid out. */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View playerView = player.getPlayerView();
        if (playerView == null || playerView.getWidth() * playerView.getHeight() <= 0)
            return -1;
        Rect drawRect = new Rect();
        playerView.getDrawingRect(drawRect);
        int drawArea = drawRect.width() * drawRect.height();
        Rect playerRect = new Rect();
        boolean visible = playerView.getGlobalVisibleRect(playerRect, new android.graphics.Point());
        if (!visible || drawArea <= 0)
            return 0;
        if (parent instanceof View) {
            Rect parentRect = new Rect();
            if (((View) parent).getGlobalVisibleRect(parentRect) && !playerRect.intersect(parentRect))
                return 0;
        }
        return Math.min(1f, playerRect.width() * playerRect.height() / (float) drawArea);
    }
}
