/*
 * Lists team modules copied from EngageCache.teamModules at construction and lets the user switch
 * each one on or off. Enabled modules get a row with name, url text and a switch; switching writes
 * isDefault on the item and sets the host fragment's orderChanged flag. Disabled modules get the
 * hind row and no binding. The CHAT module is locked off while chatEnabled is false, so
 * setChatEnabled needs to run before rows are bound.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.ProviderConfig;
import com.ms.engage.widget.recycler.SelectableHolder;

import java.util.ArrayList;

public class TeamModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public ArrayList<ProviderConfig> items = new ArrayList<ProviderConfig>();
	Context context;
    TeamModulesFragment host;
    boolean chatEnabled;

    protected TeamModuleAdapter(final Context context,TeamModulesFragment fragment) {
        this.context = context;
        items.clear();
        // The list is new but its elements are the cached objects, so toggling isDefault also
        // changes the entries in EngageCache.teamModules.
        items.addAll(EngageCache.teamModules);
        host = fragment;
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Type 1 inflates a full module row; type 2 and any other type inflate the hind layout.
		switch (viewType) {
			case 1:
				return new TeamItemViewHolder(LayoutInflater.from(context)
						.inflate(R.layout.team_module_item, parent, false));

			case 2:
			default:
				return new HindViewHolder(LayoutInflater.from(context)
						.inflate(R.layout.team_module_item_hind, parent, false));
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ProviderConfig item = items.get(position);

		// Hind rows fall through the switch without binding.
		switch (holder.getItemViewType()) {
			case 1:
                final TeamItemViewHolder teamItemViewHolder = (TeamItemViewHolder) holder;

				teamItemViewHolder.nameView.setText(item.name);
				teamItemViewHolder.descriptionView.setText(item.url);
                // Cleared before setChecked so that restoring a recycled switch's state can't fire
                // the listener of the item this holder showed before and flip that item's
                // isDefault.
                teamItemViewHolder.switchView.setOnCheckedChangeListener(null);
                // The switch shows isDefault, so a row rebound after scrolling keeps the user's
                // earlier choice.
                if(item.isDefault){
                    teamItemViewHolder.switchView.setChecked(true);
                }else {
                    teamItemViewHolder.switchView.setChecked(false);
                }

                // With chat off, the CHAT row is unchecked, disabled and shows its message, but
                // item.isDefault keeps its value because no listener is attached.
                if(item.key.equalsIgnoreCase("CHAT") && (!chatEnabled)){
                    teamItemViewHolder.switchView.setChecked(false);
                    teamItemViewHolder.switchView.setEnabled(false);
                    teamItemViewHolder.messageView.setVisibility(View.VISIBLE);
                }else{
                    teamItemViewHolder.switchView.setOnCheckedChangeListener((compoundButton, b) -> {
                        if(b){
                            item.isDefault = true;
                        }else{
                            item.isDefault = false;
                        }
                        // Any toggle marks the host as changed, even one that returns the switch
                        // to its first state.
                        host.orderChanged = true;
                    });
                    teamItemViewHolder.switchView.setEnabled(true);
                    teamItemViewHolder.messageView.setVisibility(View.GONE);
                }

				break;
		}
	}

    public void setChatEnabled(boolean chatEnabled){
        this.chatEnabled = chatEnabled;
    }

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(final int position) {

		// isEnabled picks the row type, so a disabled module still takes a position but gets the
		// hind row.
		if (items.get(position).isEnabled) {
			return 1;
		} else {
			return 2;
		}
	}


	class TeamItemViewHolder extends RecyclerView.ViewHolder implements SelectableHolder {
		TextView nameView;
        TextView messageView;
		TextView descriptionView;
        SwitchCompat switchView;
		ImageView iconView;

		public TeamItemViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(ViewIds.icon);
			nameView = (TextView) itemView.findViewById(ViewIds.name);
			messageView = (TextView) itemView.findViewById(ViewIds.message);
			descriptionView = (TextView) itemView.findViewById(ViewIds.description);
            switchView = (SwitchCompat) itemView.findViewById(ViewIds.switchBtn);

		}

        @Override
        public void applyBlackColor() {
            // Selection colouring: black here and the theme colour in applyThemeColor, applied to
            // the name text and, via MULTIPLY, blended with the icon's own pixels.
            nameView.setTextColor(context.getResources().getColor(ColorResources.black));
            iconView.getDrawable().setColorFilter(android.support.v4.content.ContextCompat.getColor(context, ColorResources.black), PorterDuff.Mode.MULTIPLY);

        }

        @Override
        public void applyThemeColor() {
            nameView.setTextColor(context.getResources().getColor(ColorResources.theme_color));
            iconView.getDrawable().setColorFilter(android.support.v4.content.ContextCompat.getColor(context, ColorResources.theme_color), PorterDuff.Mode.MULTIPLY);

        }
    }

	class HindViewHolder extends RecyclerView.ViewHolder {

		public HindViewHolder(View itemView) {
			super(itemView);
		}
	}
}
