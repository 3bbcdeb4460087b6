/*
 * Shows a fixed list of TV providers and opens the payment screen for the one tapped. Zuku opens
 * ZukuActivity, and Azam reuses PayTvActivity with a "provider" extra.
 */
package com.telvatia.ug.ui.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvatia.ug.R;
import com.telvatia.ug.ui.MultichoiceActivity;
import com.telvatia.ug.ui.PayTvActivity;
import com.telvatia.ug.ui.StartimesActivity;
import com.telvatia.ug.ui.ZukuActivity;

import java.util.ArrayList;

public class TVChoicesActivity extends AppCompatActivity {
    ListView listView;
    ArrayList<String> tvs;
    private ArrayAdapter aAdapter;
    /**
     * Holds the label of the last tapped row; it is kept as a field but only read inside the click
     * handler.
     */
    String choice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvchoices);
        listView = (ListView) findViewById(R.id.tvlistview);
        tvs = new ArrayList<>();
        tvs.add("Dstv/Gotv");
        tvs.add("Startimes");
        tvs.add("Zuku");
        tvs.add("Azam");


        aAdapter = new ArrayAdapter(TVChoicesActivity.this,
                android.R.layout.simple_list_item_1, tvs);

        listView.setAdapter(aAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choice = tvs.get(position);
                // The case strings must match the labels added above exactly; a label changed in
                // only one place falls to default and the tap does nothing.
                switch (choice) {
                    case "Dstv/Gotv":
                        startActivity(new Intent(TVChoicesActivity.this, MultichoiceActivity.class));
                        break;
                    case "Startimes":
                        startActivity(new Intent(TVChoicesActivity.this, StartimesActivity.class));
                        break;
                    case "Zuku":
                        startActivity(new Intent(TVChoicesActivity.this, ZukuActivity.class));
                        break;
                    case "Azam":
                        // Unlike the other providers, Azam has no screen of its own, so
                        // PayTvActivity is told which provider to handle through the extra.
                        startActivity(new Intent(TVChoicesActivity.this, PayTvActivity.class).putExtra("provider", "Azam"));

                        break;
                    default:
                        break;
                }
            }
        });

    }
}
