/*
 * Lists the installed non-system apps other than this one and opens the system uninstall screen
 * for the app that is tapped. onCreateView loads a banner ad and starts a background task. That
 * task empties the shared Final.appInfos list and refills it from the package manager. When the
 * task ends, it binds the list to a RecyclerView through AppInfoAdapter on the main thread. The
 * adapter and the click handler use the same shared list, so a row position is an index into it.
 * The ad view follows the fragment's resume, pause and destroy.
 */
package com.teltavik.cleaner.master.Fragments;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teltavik.cleaner.master.Adapters.AppInfoAdapter;
import com.teltavik.cleaner.master.Classes.AppInfo;
import com.teltavik.cleaner.master.Constant.Final;
import com.teltavik.cleaner.master.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DeleteApp extends Fragment implements AppInfoAdapter.onItemClickListener {

    private RecyclerView recyclerView;
    private static final String TAG = "AppManager";
    private AppInfoAdapter adapter;
    private AdView mAdView;
    private AsyncTaskRunner task;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The scan runs off the main thread because it queries the package manager several times
        // for each installed app. The view is returned before the list is filled.
        task = new AsyncTaskRunner();
        task.execute();

        return rootView;
    }

    private class AsyncTaskRunner extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Clearing first stops a new scan from appending duplicates to entries an earlier scan
            // left in the shared static list.
            Final.appInfos.clear();
            allInstallApp();

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, so the RecyclerView can be touched here.
            setRecyclerView();
        }
    }

    private void allInstallApp() {

        PackageManager packageManager = getActivity().getPackageManager();

        // The full list is stored in the shared Final.packages field as well as being walked
        // below.
        Final.packages = packageManager.getInstalledApplications(
                PackageManager.GET_SHARED_LIBRARY_FILES |
                        PackageManager.GET_META_DATA
        );

        for (ApplicationInfo applicationInfo : Final.packages) {

            // Leaves this app itself out of the list.
            if (!applicationInfo.packageName.equals(this.getActivity().getPackageName())) {

                // Keeps only apps whose system flag bit is clear.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {

                    AppInfo info = new AppInfo();
                    info.setChecked(false);
                    info.setPackageName(applicationInfo.packageName);


                    // Any lookup below can throw NameNotFoundException if the package is gone by
                    // now. The entry is then still added, holding only the fields set before the
                    // throw.
                    try {
                        ApplicationInfo ai = packageManager.getApplicationInfo(applicationInfo.packageName, 0);

                        if (ai != null) {
                            info.setName(packageManager.getApplicationLabel(ai).toString());
                        } else {
                            info.setName("unknown");
                        }

                        Drawable icon = getActivity().getPackageManager().getApplicationIcon(applicationInfo.packageName);

                        if (icon != null) {
                            info.setIcon(icon);
                        } else {
                            info.setIcon(getResources().getDrawable(R.drawable.missing));
                        }

                        File sizeOfApp = new File(getActivity().getPackageManager().
                                getApplicationInfo(applicationInfo.packageName, 0).publicSourceDir);
                        // Integer division by 1048576 bytes truncates. A 5,500,000-byte file shows
                        // "5 MB", and anything under 1,048,576 bytes shows "0 MB". Only the file
                        // at publicSourceDir is measured.
                        info.setSize(sizeOfApp.length() / 1048576 + " MB");

                        long installDate = getActivity().getPackageManager().
                                getPackageInfo(applicationInfo.packageName, 0).firstInstallTime;
                        info.setDate(getDate(installDate, "dd-MM-yyyy"));

                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    Final.appInfos.add(info);
                }
            }
        }
        Log.d(TAG, "allInstallApp: total " + Final.appInfos.size());

    }

    /**
     * Formats a millisecond epoch time with the given SimpleDateFormat pattern in the device's
     * default time zone and locale. A new formatter is built per call because SimpleDateFormat
     * instances are not thread-safe, and the background scan calls this method.
     */
    public static String getDate(long milliseconds, String dateFormat) {
        SimpleDateFormat simpledateformat = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return simpledateformat.format(calendar.getTime());
    }

    /**
     * Called once the scan ends. Binds the shared list itself rather than a copy and registers
     * this fragment for row taps.
     */
    private void setRecyclerView() {

        adapter = new AppInfoAdapter(getActivity(), Final.appInfos);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(DeleteApp.this);

        // The divider colour comes from the shared Final.appColor string. Color.parseColor must be
        // able to read it, for example as "#RRGGBB", or it throws IllegalArgumentException.
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(Color.parseColor(Final.appColor))
                        .sizeResId(R.dimen.divider)
                        .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                        .build());

    }

    @Override
    public void onClick(View view, int position) {

        // position indexes Final.appInfos, the same list the adapter shows. A "package:" URI with
        // ACTION_DELETE asks the system to show its uninstall confirmation for that package. The
        // list is not rescanned here.
        Uri packageUri = Uri.parse("package:" + Final.appInfos.get(position).getPackageName());
        Intent uninstallIntent =
                new Intent(Intent.ACTION_DELETE, packageUri);
        startActivity(uninstallIntent);
    }
    @Override
    public void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // A scan still running is cancelled, as the fragment is leaving its activity.
        task.cancel(true);
        super.onDestroy();
    }
}
