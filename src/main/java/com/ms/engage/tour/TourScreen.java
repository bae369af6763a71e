package com.ms.engage.tour;

import com.ms.engage.ui.BaseActivity;

/**
 * Base of the tour screens. Policy and upgrade dialogs are not shown over them.
 */
public class TourScreen extends BaseActivity {
}
