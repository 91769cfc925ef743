/*
 * Shows a one-time intro screen built in code: the app name in large text, the localized intro
 * text and an OK button. OK stores INTRO_SHOWN in the app's shared preferences and starts the
 * activity class given by getMainClass. It then finishes the intro, so Back does not return to it.
 * BaseMainActivity reads the same flag from the same preferences to decide whether to route here.
 */
package org.renvaren.app.android.scripture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.ConnectivityUtils;
import app.base.HostActivity;

/**
 * Shows the app's name and introduction once, then goes on to the main activity.
 */
public abstract class BaseIntroActivity extends HostActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is set first, because getAppHost is read below for the title.
        setAppHost(getApp().getAppContext());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(getAppHost().getAppName());
        // TextView.setTextSize(float) takes scale-independent pixels, so the title follows the
        // user's font scale.
        title.setTextSize(24);
        TextView text = new TextView(this);
        text.setText(translate("Intro_Text"));
        Button next = new Button(this);
        next.setText(translate("Button_OK"));
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMain();
            }
        });
        layout.addView(title);
        layout.addView(text);
        layout.addView(next);
        setContentView(layout);
    }

    private void showMain() {
        // apply writes to disk later, but the value is in the in-memory preferences at once, so
        // the main activity's check sees it.
        getPreferences().edit().putBoolean(BaseMainActivity.INTRO_SHOWN, true).apply();
        startActivity(new Intent(this, getMainClass()));
        // Finishing removes the intro from the task, so Back from the main screen leaves the app.
        finish();
    }

    @Override
    protected ConnectivityUtils createRouter() {
        return new ConnectivityUtils(getApp());
    }

    @Override
    protected SharedPreferences getPreferences() {
        // These are the same preferences the main activity reads, so the flag is shared.
        return getApp().getPreferences();
    }

    /**
     * Empty: a submitted expression does nothing on this screen.
     */
    @Override
    public void onSubmit(String expression) {
    }
}
