package com.drarovel.all_in_one.database;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

/** Lists the API calls logged by AnalyticsDbManager, for checking what the app sent and got. */
public class ApiLogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new AnalyticsDbManager().getApiLogs()));
        setContentView(list);
    }
}
