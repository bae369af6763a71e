/*
 * Lists poll options, each ChartSlice shown as a colored swatch beside its label. A row tap is
 * forwarded to the pie-chart listener as that slice's selection. The options list is held by
 * reference, so callers notify after changing it.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.widget.EllipsizeTextView;
import com.ms.engage.widget.piechart.PieChartListener;
import com.ms.engage.widget.piechart.ChartSlice;

import java.util.ArrayList;

class PollOptionAdapter extends RecyclerView.Adapter<PollOptionAdapter.PollOptionHolder> {
	Context context;
	ArrayList<ChartSlice> options; 
	PieChartListener listener;


    public PollOptionAdapter(Context context, ArrayList<ChartSlice> options, PieChartListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(PollOptionHolder holder, int i) {

	    final ChartSlice slice = options.get(i);

	    // Colors cycle through the first ten entries of FeedDetailsView.pieColors, so option 13
	    // uses color 3. pieColors therefore needs at least ten entries.
	    int colorsPosition = i;
	    if(i>=10) {
			colorsPosition = i % 10;
		}
        int colorRes = FeedDetailsView.pieColors[colorsPosition];
        holder.colorView.setBackgroundResource(colorRes);

        holder.nameView.setText(slice.getLabel());

        // Captures the slice bound here and passes null as the listener's second argument.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSliceSelected(slice, null);
            }
        });
    }

    @Override
    public PollOptionHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.poll_option_item, viewGroup, false);
        return new PollOptionHolder(view);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    class PollOptionHolder extends RecyclerView.ViewHolder {

        View colorView;
        EllipsizeTextView nameView;

        public PollOptionHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(ViewIds.color);
            nameView = (EllipsizeTextView) itemView.findViewById(ViewIds.optionName);
        }
    }
}
