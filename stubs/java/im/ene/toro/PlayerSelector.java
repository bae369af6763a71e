/* Stand-in for Toro 3.2.0 (im.ene.toro:toro), which no registry serves: im.ene.toro.PlayerSelector. */
package im.ene.toro;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Chooses which of the candidate players play. */
public interface PlayerSelector {

    /** Plays the first candidate (the candidates come in player order). */
    PlayerSelector DEFAULT = new PlayerSelector() {
        @Override
        public Collection<ToroPlayer> select(View container, List<ToroPlayer> items) {
            return items.isEmpty() ? Collections.<ToroPlayer>emptyList() : Collections.singletonList(items.get(0));
        }

        @Override
        public PlayerSelector reverse() {
            return DEFAULT_REVERSE;
        }
    };

    /** Plays the last candidate. */
    PlayerSelector DEFAULT_REVERSE = new PlayerSelector() {
        @Override
        public Collection<ToroPlayer> select(View container, List<ToroPlayer> items) {
            return items.isEmpty() ? Collections.<ToroPlayer>emptyList() : Collections.singletonList(items.get(items.size() - 1));
        }

        @Override
        public PlayerSelector reverse() {
            return DEFAULT;
        }
    };

    /** Plays nothing. */
    PlayerSelector NONE = new PlayerSelector() {
        @Override
        public Collection<ToroPlayer> select(View container, List<ToroPlayer> items) {
            return new ArrayList<>();
        }

        @Override
        public PlayerSelector reverse() {
            return this;
        }
    };

    Collection<ToroPlayer> select(View container, List<ToroPlayer> items);

    PlayerSelector reverse();
}
