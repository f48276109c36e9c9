/*
 * Searches goods by title keyword and keeps a list of earlier keywords under the search box.
 * search stores a new keyword through SearchModelDb, loads the matching goods from DataLoad into
 * the adapter and redraws the history. Each history row either reruns its keyword or deletes it.
 * The results field is replaced on every search and read by the item click handler, so it must
 * stay the same list the adapter holds.
 */
package com.ralmedor.storageandroid.page.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselibrary.basepage.BaseActivity;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.page.adapter.index.GoodsHistoryListAdapter;
import com.ralmedor.storageandroid.page.index.GoodsDetailsActivity;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Goods.SearchModelDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: goods whose title holds the keyword, and the keywords searched before.
 */
public class SearchActivity extends BaseActivity {
    private EditText keyEdit;
    private List<GoodsModel> results = new ArrayList<>();
    private GoodsHistoryListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        super.loadwindow();
        DataLoad.LoadData(this);
        keyEdit = findViewById(R.id.search_key);
        RecyclerView resultView = findViewById(R.id.search_result);
        resultView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodsHistoryListAdapter(this, results);
        // The lambda reads the results field at click time rather than the list passed to the
        // adapter here, so positions refer to the latest search.
        adapter.setOnItemClickListener(position -> GoodsDetailsActivity.start(this, results.get(position)));
        resultView.setAdapter(adapter);
        findViewById(R.id.search_btn).setOnClickListener(v -> search(keyEdit.getText().toString().trim()));
        showHistory();
    }

    private void search(String key) {
        // A key that is empty after trimming does nothing. History keys are passed to search
        // exactly as they were stored.
        if (key.isEmpty()) {
            return;
        }
        // Puts the key back in the box, so a search started from history shows what was searched.
        keyEdit.setText(key);
        // A keyword is inserted only when GetModel finds no entry for it, so repeated searches do
        // not add duplicates.
        if (SearchModelDb.GetModel(key, this).isEmpty()) {
            SearchModelDb.Insert(this, key, null);
        }
        results = DataLoad.LoadGoodsSearch(this, key, "");
        adapter.SetData(results);
        adapter.notifyDataSetChanged();
        showHistory();
    }

    private void showHistory() {
        LinearLayout history = findViewById(R.id.search_history);
        // Old rows are removed first, because showHistory runs after every search and every delete
        // and would otherwise add the whole list again.
        history.removeAllViews();
        for (String key : SearchModelDb.GetList(this)) {
            LinearLayout row = new LinearLayout(this);
            TextView keyText = (TextView) LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, row, false);
            keyText.setText(key);
            keyText.setOnClickListener(v -> search(key));
            // A width of 0 with weight 1 lets the keyword fill the row, leaving the delete text
            // its natural width at the end.
            row.addView(keyText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView delete = (TextView) LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, row, false);
            delete.setText("删除");
            delete.setOnClickListener(v -> {
                // Deleting removes only the keyword and redraws the history; the current results
                // stay as they are.
                SearchModelDb.Delete(this, key, null);
                showHistory();
            });
            row.addView(delete, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            history.addView(row);
        }
    }
}
