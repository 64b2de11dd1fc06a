/*
 * Lists a seller's goods currently on sale, page by page, in a LinearLayout inside a
 * pull-to-refresh frame. loadPage asks the server for currentPage, and the JSON reply reaches
 * messageHandler, which checks the page count and appends one inflated row per good. Pulling up
 * increments currentPage and adds rows below the existing ones. Pulling down clears the rows and
 * starts again at page 1. currentPage is the state shared by the pull callbacks, the handler and
 * loadPage.
 */
package com.valtavex.seller;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import app.config.AppConfig;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;
import java.util.Map;

import app.util.ImageUrlHelper;
import app.util.JsonParser;

public class GoodOnSaleActivity extends SellerBaseActivity {

    private PtrClassicFrameLayout refreshLayout;
    /**
     * The 1-based page to request next. Pull-up raises it, pull-down resets it, and the handler
     * pulls it back when it passes the last page.
     */
    private int currentPage = 1;
    private LinearLayout listContainer;

    /**
     * Runs on the main thread after every request and dismisses the progress dialog first. What 1
     * carries JSON text in obj, and what 2 carries an error text shown as is.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    Map<String, Object> dataMap = JsonParser.toMap(msg.obj.toString());
                    if (dataMap.containsKey("totalpage")) {
                        // A total equal to Integer 0 means there is nothing to list, so a toast
                        // shows and no rows are added.
                        if (dataMap.get("totalpage").equals(0)) {
                            Toast.makeText(GoodOnSaleActivity.this, "加载完毕!", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (Integer.parseInt(dataMap.get("totalpage").toString()) < currentPage) {
                            currentPage = Integer.parseInt(dataMap.get("totalpage").toString());
                            Toast.makeText(GoodOnSaleActivity.this, "已加载完所有数据!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    if (dataMap.containsKey("insalegoods")) {
                        List<Map<String, Object>> goodList = JsonParser.parseList(dataMap.get("insalegoods").toString());
                        // Rows are appended after the rows of earlier pages; only a pull-down
                        // refresh or initViews clears them.
                        for (Map<String, Object> map : goodList) {
                            View goodItemView = LayoutInflater.from(GoodOnSaleActivity.this).inflate(R.layout.item_seller_in_sale_goods, listContainer, false);
                            ImageView thumbImageView = (ImageView) goodItemView.findViewById(R.id.goods_thumb);
                            TextView goodsNameView = (TextView) goodItemView.findViewById(R.id.goods_name);
                            TextView priceView = (TextView) goodItemView.findViewById(R.id.price);
                            TextView stockView = (TextView) goodItemView.findViewById(R.id.goods_storge);
                            TextView tagTextView = goodItemView.findViewById(R.id.tag);
                            TextView salesVolumeTextView = goodItemView.findViewById(R.id.sales_volume);
                            // Tapping any row only shows a toast that points to the PC side for
                            // details and edits.
                            goodItemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(GoodOnSaleActivity.this, "手机端只显示目前在售的商品，查看详情或需要修改商品信息请前往PC端！", Toast.LENGTH_SHORT).show();
                                }
                            });

                            // Each field is filled only when its key is present; otherwise the
                            // layout's default stays.
                            if (map.containsKey("goods_name")) {
                                goodsNameView.setText(map.get("goods_name").toString());
                            }
                            if (map.containsKey("shop_price")) {
                                priceView.setText(map.get("shop_price").toString());
                            }
                            if (map.containsKey("goods_thumb")) {
                                Picasso.get().load(ImageUrlHelper.getFullUrl(map.get("goods_thumb").toString())).fit().centerCrop().config(Bitmap.Config.RGB_565).placeholder(R.drawable.default_image).into(thumbImageView);
                            }
                            if (map.containsKey("goods_type")) {
                                // setBackground resets the padding, so it is restored afterwards
                                int padLeft = tagTextView.getPaddingLeft();
                                int padRight = tagTextView.getPaddingRight();
                                int padBottom = tagTextView.getPaddingBottom();
                                int padTop = tagTextView.getPaddingTop();
                                // Type 1 shows stock when goods_number exists, and only then
                                // restyles the tag. Types 2 and 3 hide stock and differ only in
                                // tag background. Any other type leaves stock and tag as inflated.
                                switch (map.get("goods_type").toString()) {
                                    case "1":
                                        if (map.containsKey("goods_number")) {
                                            stockView.setText("库存:" + map.get("goods_number").toString());
                                            tagTextView.setBackground(getResources().getDrawable(R.drawable.bg_shape_solid_fifth_circle_angle));
                                            tagTextView.setTextColor(getResources().getColor(R.color.quarter));
                                        } else {
                                            stockView.setVisibility(View.GONE);
                                        }
                                        break;
                                    case "2":
                                        stockView.setVisibility(View.GONE);
                                        tagTextView.setBackground(getResources().getDrawable(R.drawable.bg_shape_solid_fifth_circle_angle));
                                        tagTextView.setTextColor(getResources().getColor(R.color.quarter));
                                        break;
                                    case "3":
                                        stockView.setVisibility(View.GONE);
                                        tagTextView.setBackground(getResources().getDrawable(R.drawable.bg_shape_solid_six_circle_angle));
                                        tagTextView.setTextColor(getResources().getColor(R.color.quarter));
                                        break;
                                }

                                tagTextView.setPadding(padLeft, padTop, padRight, padBottom);
                            }
                            // The tag text comes from a separate goodstype key, independent of
                            // goods_type.
                            if (map.containsKey("goodstype")) {
                                tagTextView.setText(map.get("goodstype").toString());
                            }
                            if (map.containsKey("sales_volume")) {
                                salesVolumeTextView.setText("总销量:" + map.get("sales_volume").toString());
                            }
                            // Set after shop_price, so a group-buying price replaces the normal
                            // price with a ¥ sign, e.g. 30 becomes ¥30.
                            if (map.containsKey("group_buying")) {
                                priceView.setText("¥" + map.get("group_buying").toString());
                            }
                            listContainer.addView(goodItemView);
                        }
                    }
                    break;
                case 2:
                    Toast.makeText(GoodOnSaleActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Called once in onCreate, so the list starts empty before the first page arrives.
     */
    private void initViews() {
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        listContainer.removeAllViews();
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_good_on_sale);
        super.onCreate(savedInstanceState);
        initViews();
        // The first page is requested before the pull handlers are attached. Its reply is handled
        // on the main thread after onCreate returns.
        loadPage();
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            // pulled up: load the next page
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // After a 1000 ms delay the indicator is closed and the next page is requested.
                // The isFinishing check skips this if the activity is closing by then.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        refreshLayout.refreshComplete();
                        currentPage++;
                        loadPage();
                    }
                }, 1000);
            }

            // pulled down: reload from the first page
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        // Old rows are removed before page 1 is requested, so the reply does not
                        // append duplicates.
                        if (listContainer != null) {
                            listContainer.removeAllViews();
                        }
                        currentPage = 1;
                        refreshLayout.refreshComplete();
                        loadPage();
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the content cannot scroll further up, per the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void loadPage() {
        // The page number and the token go as form-style parameters, and the reply arrives on
        // messageHandler.
        sendRequest("type=insalegoods&token=" + AppConfig.token + "&page=" + currentPage, messageHandler);
    }
}
