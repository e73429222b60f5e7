/*
 * Lists the apps in the shared Final.userRunningApp list and opens the system app-details screen
 * for the tapped entry. When the list already has entries, onCreate binds it at once. Otherwise
 * AsyncTaskRunner calls Apps.RunningApps off the main thread and binds the list in onPostExecute,
 * which runs on the main thread after that call returns. The adapter and onClick both index the
 * same shared list, so a tapped position maps straight to its entry.
 */
package com.teltavik.cleaner.master;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.cleaner.master.Adapters.AppInfoAdapter;
import com.teltavik.cleaner.master.Classes.Apps;
import com.teltavik.cleaner.master.Constant.Final;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class RunningApps extends AppCompatActivity implements AppInfoAdapter.onItemClickListener {
    private RecyclerView recyclerView;
    private AppInfoAdapter adapter;
    private static final String TAG ="Backup" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.running_apps);
        recyclerView=findViewById(R.id.recycler_view);

        // A non-empty list is reused as it stands, so the background call runs only when the list
        // is empty.
        if(Final.userRunningApp.size()>0){
            setRecyclerView();
        }else{
            AsyncTaskRunner runner = new AsyncTaskRunner();
            runner.execute();
        }

    }
    /**
     * An inner rather than static class, so onPostExecute can reach the activity's
     * setRecyclerView.
     */
    class AsyncTaskRunner extends AsyncTask<Void , Void , Void> {

        @Override
        protected Void doInBackground(Void... voids) {
           Apps.RunningApps(getApplicationContext());
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setRecyclerView();
        }
    }
    private void setRecyclerView(){
        Log.d(TAG, "setRecyclerView: "+Final.appInfos.size());
        adapter=new AppInfoAdapter(getApplicationContext(), Final.userRunningApp);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The activity registers itself as the listener, so taps arrive in onClick with the
        // adapter position.
        adapter.setOnItemClickListener(this);
        // Each call adds another divider decoration, and each onCreate path calls setRecyclerView
        // once: either directly or from onPostExecute.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                .color(Color.parseColor(Final.appColor))
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.leftmargin,R.dimen.rightmargin)
                .build());
    }

    @Override
    public void onClick(View view, int position) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI tells ACTION_APPLICATION_DETAILS_SETTINGS which app's page to open.
        intent.setData(Uri.parse("package:" + Final.userRunningApp.get(position).getPackageName()));
        startActivity(intent);
    }
}
