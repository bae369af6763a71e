package com.ms.engage.tour;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;

/**
 * The intro tour shown after the first sign-in (and from the settings): a few pages the user
 * steps through with Next, or leaves with Skip. Either way the "app_tour" state is marked seen and
 * the caller continues to the landing page.
 */
public class AppIntroAnimation extends TourScreen implements View.OnClickListener {
    private static final int[] PAGES = {StringResourceIds.feed_showcase_text_one, StringResourceIds.feed_showcase_text_two,
            StringResourceIds.project_showcase_text_one};
    private final DotIndicator indicator = new DotIndicator();
    private TextView pageText;
    private Button nextButton;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_intro_animation);
        pageText = findViewById(R.id.intro_text);
        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        findViewById(R.id.skip_btn).setOnClickListener(this);
        ((FrameLayout) findViewById(R.id.indicator_container)).addView(indicator.createView(this));
        indicator.setPageCount(PAGES.length);
        showPage(0);
    }

    private void showPage(int index) {
        page = index;
        pageText.setText(PAGES[index]);
        indicator.setSelectedPage(index);
        nextButton.setText(index == PAGES.length - 1 ? StringResourceIds.done : StringResourceIds.str_next);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next_btn && page < PAGES.length - 1) {
            showPage(page + 1);
            return;
        }
        new AppTourState(this, "app_tour").setStatus(1);
        isExternalLaunch = true;
        setResult(RESULT_OK);
        finish();
    }
}
