/*
 * Lists apps from the shared Final.appInfos list and, on a tap, copies that app's installed APK
 * file into a folder on external storage. onCreateView loads a banner ad, then setRecyclerView
 * builds the adapter over the shared list and registers this fragment as its click listener.
 * onClick reads the context and package name on the UI thread and hands them to a new thread
 * running getApkFile, which reports the result through showToast posted to the main looper. The ad
 * view is paused, resumed and destroyed along with the fragment.
 */
package com.teltavik.cleaner.master.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teltavik.cleaner.master.Adapters.AppInfoAdapter;
import com.teltavik.cleaner.master.Constant.Final;
import com.teltavik.cleaner.master.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class BackupApp extends Fragment implements AppInfoAdapter.onItemClickListener {
    private static final String TAG = "Backup";
    private AppInfoAdapter adapter;
    private RecyclerView recyclerView;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView = view.findViewById(R.id.recycler_view);
        setRecyclerView();

        return view;
    }


    private void setRecyclerView(){
        Log.d(TAG, "setRecyclerView: "+Final.appInfos.size());
        // The adapter and onClick both index Final.appInfos, so a tapped position names the right
        // app only while that list keeps the order it had when shown.
        adapter = new AppInfoAdapter(getActivity(), Final.appInfos);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(BackupApp.this);

        // Each row is separated by a divider in appColor, sized and inset from dimension
        // resources.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(Color.parseColor(Final.appColor))
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                .build());

    }
    @Override
    public void onClick(View view, int position) {
        Toast.makeText(getActivity(),"Wait processing..",Toast.LENGTH_SHORT).show();
        // The copy runs on its own thread, so a large APK does not freeze the screen.
        final Context context = getActivity();
        final String packageName = Final.appInfos.get(position).getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getApkFile(context, packageName);
            }
        }).start();

    }

    /**
     * Shows a toast on the main thread, from whichever thread copies.
     */
    private void showToast(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getApkFile(Context context, String packageName) {

        Log.d(TAG, "package name: " + packageName);
        // Only launcher activities are queried, so an app without one matches nothing here and the
        // copy ends with no toast at all.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        for (ResolveInfo resolveInfo : pkgAppsList) {
            // Each launcher activity of the package matches on its own, so an app with two runs
            // the copy twice.
            if (packageName.equals(resolveInfo.activityInfo.packageName)) {
                Log.d(TAG, "getApkFile: " + resolveInfo.activityInfo.packageName);
                // publicSourceDir is the path of the installed APK, read with a plain file stream
                // below.
                File file = new File(resolveInfo.activityInfo.applicationInfo.publicSourceDir);
                Log.v("file--", " " + file.getName() + "----" + resolveInfo.loadLabel(context.getPackageManager()));
                try {
                    String apkName = resolveInfo.loadLabel(context.getPackageManager()).toString();
                    // Destination is the external storage root plus "/Folder"; mkdirs returns
                    // false when the folder already exists, and that result is ignored.
                    File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Folder");
                    folder.mkdirs();
                    // The file is named after the activity's label, e.g. label "Notes" gives
                    // Folder/Notes.apk; a second app with the same label overwrites it.
                    File fileDestination = new File(folder.getPath() + "/" + apkName + ".apk");
                    // createNewFile returns false for an existing file, but the output stream
                    // below truncates it anyway, so an old backup is replaced.
                    fileDestination.createNewFile();
                    // Both streams are closed whether the copy ends or fails.
                    try (InputStream in = new FileInputStream(file);
                         OutputStream out = new FileOutputStream(fileDestination)) {

                        byte[] buffer = new byte[1024];
                        int read;
                        // read returns -1 at end of file, so the loop stops there; each pass
                        // writes only the bytes just read, up to 1024.
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                    showToast(context, "Backup Save");

                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(context, "Backup failed");
                }
            }
        }
    }

    @Override
    public void onResume() {
        // mAdView is only set in onCreateView, so the null checks cover lifecycle calls made
        // before a view exists.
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
        super.onDestroy();
    }
}
