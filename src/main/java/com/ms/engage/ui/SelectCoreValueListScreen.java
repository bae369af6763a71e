/*
 * Lets the user tick core values and returns the ticked list to the caller. onResume shows
 * EngageCache.coreValues if it already holds values and otherwise requests them. intercept parses
 * the answer into that cache and posts a message, and handleMessage binds it through
 * showCoreValues on the UI thread. The inner CoreValueAdapter draws each value with its colour and
 * toggles its membership in selectedValues, which starts from the selectedCoreValues extra. The
 * done click in onClick sends selectedValues back with RESULT_OK.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.CoreValue;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network.Request2;
import app.network.Response2;

public class SelectCoreValueListScreen extends ActivityBase implements SwipeRefreshLayout.OnRefreshListener {

    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private HeaderBarManager toolbarHelper;
    private EmptyRecyclerView coreValueList;
    /**
     * Shared with the adapter, which adds and removes entries as rows are tapped. onClick returns
     * it to the caller.
     */
    private ArrayList<CoreValue> selectedValues = new ArrayList<>();
    private CoreValueAdapter adapter;


    /**
     * Used for both the first load and swipe refresh.
     */
    private void requestCoreValues() {
        ApiRequests.loadCoreValueTags(this);
    }

    private void setUpHeaderBar() {
        Toolbar mToolbar = findViewById(ViewIds.headerBar);
        toolbarHelper = new HeaderBarManager(this, mToolbar);

        toolbarHelper.setHtmlTitle(getString(StringResourceIds.str_give_an_award),this,true);
        mToolbar.setNavigationOnClickListener(v -> {
            isExternalLaunch = true;
            finish();
        });
        toolbarHelper.addTextButton(StringResourceIds.done, getString(StringResourceIds.done), this);

    }

    /**
     * Reuses the adapter when one exists, so ticks survive a refresh. The adapter holds the cache
     * list object itself.
     */
    private void showCoreValues() {

        if (adapter != null)
            adapter.setValues(EngageCache.coreValues);
        else {
            adapter = new CoreValueAdapter(EngageCache.coreValues);
            coreValueList.setAdapter(adapter);
        }
        progressBar.setVisibility(View.GONE);
        TextView emptyTextView = findViewById(ViewIds.emptyView);
        // The empty-view text uses the configured core-values label and is set once values have
        // been shown.
        emptyTextView.setText(String.format(getString(StringResourceIds.str_format_no_available), AppSettings.coreValuesLabel));

    }

    private void showTitle() {
        TextView textView =  findViewById(ViewIds.title_view);
        final String label = String.format(getString(StringResourceIds.str_select_formatted), AppSettings.coreValuesLabel);
        textView.setText(label);
    }

    @Override
    public Response2 intercept(Request2 callable) {
        Response2 obj = super.intercept(callable);
        int signature = callable.requestType;
        switch (signature) {
            case 100:
                // the answer's core values (id, name, colour) become the list the screen binds
                if (!obj.isError && obj.responseMap.get("data") instanceof HashMap && ((HashMap) obj.responseMap.get("data")).get("core_value_tags") instanceof ArrayList) {
                    ArrayList<CoreValue> values = new ArrayList<>();
                    for (Object item : (ArrayList) ((HashMap) obj.responseMap.get("data")).get("core_value_tags")) {
                        HashMap value = (HashMap) item;
                        // The id is turned into text and parsed, so a non-integer id throws
                        // NumberFormatException. A missing name or colour becomes the text "null".
                        values.add(new CoreValue(Integer.parseInt("" + value.get("id")), "" + value.get("name"), "" + value.get("color"), ""));
                    }
                    EngageCache.coreValues = values;
                }
                Message msg;
                // arg2 is 4 for an error and 3 otherwise.
                if (obj.isError)
                    msg = handler.obtainMessage(1, signature, 4);
                else
                    msg = handler.obtainMessage(1, signature, 3);
                handler.sendMessage(msg);
                break;
            default:
                break;
        }
        return obj;
    }

    @Override
    public void handleMessage(Message msg) {
        // The superclass sees every message first. This screen then handles only what 1 with
        // request type 100.
        super.handleMessage(msg);
        if (msg.what == 1) {
            switch (msg.arg1) {
                case 100: {
                    swipeRefresh.setRefreshing(false);
                    switch (msg.arg2) {
                        // On an error only the refresh spinner stops, and the list keeps what it
                        // showed.
                        case 4:
                            break;
                        case 3:
                            showCoreValues();
                            break;

                        default:
                            break;
                    }
                }
                break;
                default:
                    break;
            }

            return;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Returns the ticked values under selectedCoreValues with RESULT_OK. super.onClick still
        // runs for this click and for every other one.
        if (id == ViewIds.action_btn) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("selectedCoreValues", selectedValues);
            isExternalLaunch = true;
            setResult(RESULT_OK, returnIntent);
            finish();
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_core_values);

        coreValueList = findViewById(ViewIds.core_value_list);
        swipeRefresh = findViewById(ViewIds.swipe_refresh_view);
        swipeRefresh.setOnRefreshListener(this);
        progressBar = findViewById(ViewIds.progressBar);
        EngageUiUtils.styleSwipeRefresh(swipeRefresh, this);
        EngageUiUtils.setupRecyclerView(coreValueList, ViewIds.emptyView, this, swipeRefresh);

        setUpHeaderBar();
        // Preselected values from the caller. The adapter's contains check relies on CoreValue's
        // equals to match them with freshly parsed values.
        if (getIntent().getExtras().containsKey("selectedCoreValues")) {
            selectedValues = getIntent().getExtras().getParcelableArrayList("selectedCoreValues");
        }
        showTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EngageUtils.hideKeyboard(this);
        // Fetches only when the cache is null or empty. Otherwise the cached values are shown at
        // once, without a progress bar.
        if (EngageCache.coreValues == null || EngageCache.coreValues.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            requestCoreValues();
        } else {
            showCoreValues();
        }
    }

    @Override
    public void onRefresh() {
        requestCoreValues();
    }


    public class CoreValueAdapter extends RecyclerView.Adapter<CoreValueAdapter.CoreValueViewHolder>{

        /**
         * The list object passed in, normally EngageCache.coreValues, not a copy.
         */
        private List<CoreValue> values;

        public class CoreValueViewHolder extends RecyclerView.ViewHolder {
            AppCompatCheckedTextView nameView;
            ImageView colorView;

            public CoreValueViewHolder(final View v) {
                super(v);
                nameView = v.findViewById(ViewIds.name);
                colorView = v.findViewById(ViewIds.item_img);
            }
        }


        public CoreValueAdapter(List<CoreValue> values) {
            this.values = values;
        }

        @Override
        public void onBindViewHolder(final CoreValueViewHolder holder, int position) {
            CoreValue model = values.get(position);
            holder.nameView.setText(model.title);
            holder.nameView.setTag(model);
            // Each bind replaces the click listener. The tag holds the bound value, so the toggle
            // acts on the right item after a row is recycled.
            holder.nameView.setOnClickListener(view -> {
                CheckedTextView ctv = (CheckedTextView) view;
                if (ctv.isChecked()) {
                    ctv.setChecked(false);
                    selectedValues.remove((CoreValue) ctv.getTag());
                } else {
                    ctv.setChecked(true);
                    selectedValues.add((CoreValue) ctv.getTag());
                }
            });

            // The checked state is recomputed from selectedValues on every bind, so a recycled row
            // never keeps another row's tick.
            boolean checked = selectedValues.contains(model);
            holder.nameView.setChecked(checked);
            holder.colorView.setVisibility(View.VISIBLE);
            // type is prefixed with "#", so it must be a hex colour string such as "FF8800".
            // Color.parseColor throws IllegalArgumentException for anything else.
            holder.colorView.setBackgroundColor(Color.parseColor("#" + model.type));
        }

        public void setValues(List<CoreValue> values) {
            this.values = values;
            notifyDataSetChanged();
        }


        @Override
        public CoreValueViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_skills_item, parent, false);
            return new CoreValueViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return values.size();
        }

    }

}
