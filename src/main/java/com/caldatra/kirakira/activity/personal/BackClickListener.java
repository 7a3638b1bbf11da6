/*
 * Click listener that hands a tap on the header bar to the owning PersonalStateActivity's back
 * handling.
 */
package com.caldatra.kirakira.activity.personal;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PersonalStateActivity activity;

    BackClickListener(final PersonalStateActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
