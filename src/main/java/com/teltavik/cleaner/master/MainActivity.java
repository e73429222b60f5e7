/*
 * Builds the main screen and sends six buttons to onClick. Five of them swap a fragment into
 * R.id.container, and the sixth opens ServicesUsing. On every create it starts the status service.
 * onResume and onPause store whether this activity is in the foreground in SaveValue, and the
 * charging test shows that no Charging screen opens while that flag is true.
 */
package com.teltavik.cleaner.master;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.teltavik.cleaner.master.Classes.SaveValue;
import com.teltavik.cleaner.master.Fragments.BackupApp;
import com.teltavik.cleaner.master.Fragments.Boost;
import com.teltavik.cleaner.master.Fragments.Clean;
import com.teltavik.cleaner.master.Fragments.DeleteApp;
import com.teltavik.cleaner.master.Fragments.Scane;

/**
 * The launcher: shows one of the five screens at a time, Boost first, switched by a row of
 * buttons, opens ServicesUsing and starts the charging watcher.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.boost).setOnClickListener(this);
        findViewById(R.id.clean).setOnClickListener(this);
        findViewById(R.id.scan).setOnClickListener(this);
        findViewById(R.id.apps).setOnClickListener(this);
        findViewById(R.id.backup).setOnClickListener(this);
        findViewById(R.id.services).setOnClickListener(this);
        // After a recreation the fragment manager restores the last fragment on its own, so Boost
        // is added only on a fresh start, where it would otherwise replace the restored screen.
        if (savedInstanceState == null) {
            show(new Boost());
        }
        // Runs on each create. If the service is already running, it gets another onStartCommand
        // and no second instance is created.
        startService(new Intent(this, status.class));
    }

    @Override
    public void onClick(View view) {
        // An id that matches no case does nothing.
        switch (view.getId()) {
            case R.id.boost:
                show(new Boost());
                break;
            case R.id.clean:
                show(new Clean());
                break;
            case R.id.scan:
                show(new Scane());
                break;
            case R.id.apps:
                show(new DeleteApp());
                break;
            case R.id.backup:
                show(new BackupApp());
                break;
            case R.id.services:
                startActivity(new Intent(this, ServicesUsing.class));
                break;
        }
    }

    private void show(Fragment fragment) {
        // The replaced fragment is removed and nothing goes on the back stack, so Back leaves the
        // activity. commit runs later on the main looper, which is why the tests idle the looper
        // after each click.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new SaveValue(this).setActivityVisible(true);
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause.
        new SaveValue(this).setActivityVisible(false);
        super.onPause();
    }
}
