/*
 * Shows the search entry screen: an input box, a platform tab, locally stored search history and
 * hot keywords fetched from the server. Callers launch it through the startActivity overloads, and
 * init reads the extras that initView then relies on, so init must run first. initView maps an
 * optional shop-type letter to a tab index, fills the input with the caller's text and, if asked,
 * searches at once. Taps on either tag list and the keyboard search action all end in search,
 * which trims the input, saves it to history, opens SearchResultActivity with the chosen shop type
 * and item ID, and closes this screen. The result screen's back path reopens this one with the
 * same text and shop type.
 */
package com.belnofen.handbag.activity.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.activity.search.view.SearchTagView;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.database.entity.SearchHistoryEntity;
import com.belnofen.handbag.database.manager.SearchHistoryManager;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.view.SimpleTabView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchHistoryActivity extends BaseActivity {

    // 删除内容
    private ImageView clearInput = null;
    // 输入框
    private EditText searchInput = null;
    // 返回
    private TextView back = null;
    // 平台选择
    private SimpleTabView platformView = null;

    /**
     * Label for the history section; it is shown and hidden together with the clear button and the
     * history tags.
     */
    private TextView clearHistoryText = null;

    private ImageView clearHistoryBtn = null;

    /**
     * History tags; the adapter below is created on the first non-empty load and only reloaded
     * after that.
     */
    private SearchTagView historyView = null;

    private SearchTagView.TagBaseAdapter historyTagAdapter = null;

    /**
     * The hot keyword label and tags are shown only when the server returns at least one non-empty
     * keyword.
     */
    private TextView hotKeyText = null;

    private SearchTagView hotKeyView = null;

    private SearchTagView.TagBaseAdapter hotKeyTagAdapter = null;

    // 搜索内容
    private String searchText = null;
    // 搜索类型
    private String shopType = null;
    // 商品ID
    private String itemId = null;
    // 平台
    private Integer platform = null;

    /**
     * Shop-type letter from the caller; "T", "J" and "P" select tabs 1 to 3, and any other value
     * leaves platform as it was passed in.
     */
    private String shopTypeInitialize = null;

    // 平台标签文字
    private List tabText = null;
    //判断直接搜索还是输入查找
    private boolean isSearch = false;
    // 是否已输入过
    private boolean hasInput = false;

    /**
     * Opens the screen with no text, no item ID and no tab to select.
     */
    public static void startActivity(Context context) {
        startActivity(context, null, null);
    }

    public static void startActivity(Context context, String data, String itemId) {
        startActivity(context, data, itemId, null);
    }

    public static void startActivity(Context context, String data, String itemId, Integer type) {
        startActivity(context, data, itemId, type, null);
    }

    /**
     * Every overload ends here. A null type is stored as a null extra, which init reads back as
     * -1.
     */
    public static void startActivity(Context context, String data, String itemId, Integer type, String shopType) {
        Intent intent = new Intent(context, SearchHistoryActivity.class);
        intent.putExtra("BUNDLE_DATA", data);
        intent.putExtra("BUNDLE_ITEM_ID", itemId);
        intent.putExtra("BUNDLE_TYPE", type);
        intent.putExtra("BUNDLE_SHOP_TYPES", shopType);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        searchText = getIntent().getStringExtra("BUNDLE_DATA");
        isSearch = getIntent().getBooleanExtra("BUNDLE_IS_SEARCH", false);
        itemId = getIntent().getStringExtra("BUNDLE_ITEM_ID");
        // -1 means initView clicks no tab, unless the shop-type letter sets one.
        platform = getIntent().getIntExtra("BUNDLE_TYPE", -1);
        shopTypeInitialize = getIntent().getStringExtra("BUNDLE_SHOP_TYPES");
    }

    @Override
    public void initView() {
        back = findViewById(R.id.btn_back);
        clearInput = findViewById(R.id.input_search_del);
        searchInput = findViewById(R.id.input_search);
        clearHistoryText = findViewById(R.id.history_text);
        clearHistoryBtn = findViewById(R.id.clear_history);
        historyView = findViewById(R.id.search_history_view);
        platformView = findViewById(R.id.simple_tab);
        hotKeyText = findViewById(R.id.hot_key_text);
        hotKeyView = findViewById(R.id.hot_key_view);
        clearHistoryBtn.setOnClickListener(this);
        back.setOnClickListener(this);
        clearInput.setOnClickListener(this);
        // The keyboard search or send action, or Enter, starts a search; returning true consumes
        // the event.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // Added before the initial setText below, so filling in the caller's text also runs this
        // watcher and keeps searchText and the clear button in step with the box.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!hasInput) {
                    hasInput = true;
                }
                searchText = s.toString();
                checkClearBtn();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers search here, and false is returned so the
                // editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
        // For example "J" sets platform to 2, and the tab listener below maps index 2 back to "J";
        // an unknown letter keeps the value read from BUNDLE_TYPE.
        if(!TextUtils.isEmpty(shopTypeInitialize)){
            switch (shopTypeInitialize){
                case "T":
                    platform = 1;
                    break;
                case "J":
                    platform = 2;
                    break;
                case "P":
                    platform = 3;
                    break;
            }
        }
        // The tab view gets a single label at index 0, which the listener maps to shop type "C".
        tabText = new ArrayList();
        tabText.add("淘宝全网");
        platformView.setItems((String[]) tabText.toArray(new String[tabText.size()]));
        platformView.setTabClickListener(new SimpleTabView.TabClickListener() {
            @Override
            public void itemClick(String item, int index) {
                // shopType is set only here, so it stays null until a tab click reaches this
                // listener.
                switch (index) {
                    case 0:
                        shopType = "C";
                        break;
                    case 1:
                        shopType = "T";
                        break;
                    case 2:
                        shopType = "J";
                        break;
                    case 3:
                        shopType = "P";
                        break;
                }
            }
        });
        if (platform != -1) {
            platformView.tabClick(platform, true);
        }
        if (!TextUtils.isEmpty(searchText)) {
            searchInput.setText(searchText);
            searchInput.setSelection(searchText.length());
            // With isSearch set, the screen searches right away, and search closes this activity
            // when the text is not blank.
            if (isSearch) {
                search();
            }
        }
        // These run after the text is set, so the clear button matches it; the hot keywords show
        // up later, when the request returns.
        checkClearBtn();
        checkHistory();
        checkHotKey();

        // Added after the initial setText, so the caller's text does not count as an edit. Once
        // the text differs from the launch text, the item ID is cleared so the new query is not
        // tied to the original item; typing the original text back does not restore the ID.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(getIntent().getStringExtra("BUNDLE_DATA"))) {
                    itemId = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 校验热门关键字
    private void checkHotKey() {
        HttpHelp.getInstance().requestGet(this, Urls.URL_SEARCH_KEYWORDS, new JsonCallback<ResponseData<String>>() {
            @Override
            public void onSuccess(Response<ResponseData<String>> response) {
                // Keywords arrive as one '|'-separated string. For example, "bag|shoe" gives two
                // tags. Empty parts, such as the one an empty string gives, are dropped.
                String[] hotKeyStr = response.body().getData().split("\\|");
                // Copied into an ArrayList because the fixed-size list from Arrays.asList throws
                // on removeAll whenever an element has to be removed.
                final List hotKeys = new ArrayList<String>(Arrays.asList(hotKeyStr));
                hotKeys.removeAll(Collections.singleton(""));
                if (hotKeys.size() > 0) {
                    hotKeyText.setVisibility(View.VISIBLE);
                    hotKeyView.setVisibility(View.VISIBLE);
                    hotKeyTagAdapter = new SearchTagView.TagBaseAdapter(SearchHistoryActivity.this, hotKeys);
                    hotKeyView.setAdapter(hotKeyTagAdapter);
                    hotKeyView.setItemClickListener(new SearchTagView.TagItemClickListener() {
                        @Override
                        public void itemClick(int index) {
                            // search reads the input box, so the tag text is put there first.
                            searchInput.setText((String) hotKeys.get(index));
                            search();
                        }
                    });
                } else {
                    hotKeyText.setVisibility(View.GONE);
                    hotKeyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<ResponseData<String>> response) {
                super.onError(response);
            }
        });

    }

    // 校验是否有搜索记录
    private void checkHistory() {
        List<SearchHistoryEntity> listData = SearchHistoryManager.getHistoryList(this);
        if (listData != null && listData.size() > 0) {
            clearHistoryText.setVisibility(View.VISIBLE);
            clearHistoryBtn.setVisibility(View.VISIBLE);
            historyView.setVisibility(View.VISIBLE);
            final List<String> historyKeys = new ArrayList<String>();
            for (SearchHistoryEntity entity : listData) {
                historyKeys.add(entity.getHistory());
            }
            // The adapter and its click listener are set up once; later calls with stored history
            // only reload the tags into the same adapter.
            if (historyTagAdapter == null) {
                historyTagAdapter = new SearchTagView.TagBaseAdapter(SearchHistoryActivity.this, historyKeys);
                historyView.setAdapter(historyTagAdapter);
                historyView.setItemClickListener(new SearchTagView.TagItemClickListener() {
                    @Override
                    public void itemClick(int index) {
                        searchInput.setText(historyKeys.get(index));
                        search();
                    }
                });

            } else {
                historyTagAdapter.reloadAll(historyKeys);
            }

        } else {
            // With no history the whole section is hidden, but any existing adapter is kept.
            clearHistoryText.setVisibility(View.GONE);
            clearHistoryBtn.setVisibility(View.GONE);
            historyView.setVisibility(View.GONE);
        }
    }

    // 校验清空内容按钮
    private void checkClearBtn() {
        if (!TextUtils.isEmpty(searchText)) {
            clearInput.setVisibility(View.VISIBLE);
        } else {
            clearInput.setVisibility(View.GONE);
        }
    }

    // 搜索商品
    private void search() {
        // This reads the live input rather than the searchText field. Empty or blank input does nothing.
        String searchText = searchInput.getEditableText().toString();
        if (!TextUtils.isEmpty(searchText.trim())) {
            String saveText = searchText.trim();
            // The trimmed length can never pass the end of the untrimmed text, so this cursor
            // position is always valid.
            searchInput.setSelection(saveText.length());
            SearchHistoryManager.saveHistory(this, saveText);
            // itemId may already have been blanked by the second text watcher, and shopType is
            // null if no tab was clicked.
            SearchResultActivity.startActivity(this, saveText, shopType, itemId);
            finish();
        }
    }

    // 清除搜索记录
    private void clearHistory() {
        // The confirm button deletes every stored search and then refreshes the history section;
        // cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.alert_lable_clear_search_history)
                .setNegativeButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        SearchHistoryManager.deleteAll(SearchHistoryActivity.this);
                        checkHistory();
                    }
                })
                .setPositiveButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                })
                .create().show();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_search_history;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.input_search_del:
                // Emptying the box goes through the first watcher, which clears searchText and
                // hides this button.
                searchInput.setText("");
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.clear_history:
                clearHistory();
                break;
        }
    }

    Handler handler = new Handler();
}
