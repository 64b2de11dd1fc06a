/*
 * Shows the platform announcement list. onCreate binds the views, sends one list request for the
 * current page and sets up pull-to-refresh. Replies come back through listHandler: what 1 carries
 * a JSON array, and each entry becomes one inflated row appended to listContainer. What 2 carries
 * an error code or text that picks a status message. Rows are only ever appended, so both reload
 * paths (the error panel's reload button and the pull refresh) clear the container before asking
 * again.
 */
package com.valtavex.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import app.config.AppConfig;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;

import app.util.ImageUrlHelper;
import app.util.JsonParser;

public class NoticeListActivity extends SellerBaseActivity {
	private LinearLayout listContainer;
	private PtrClassicFrameLayout refreshLayout;
	private View errorPanel;
	private LinearLayout statusLayout;
	private TextView statusText;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views directly. Every reply calls dismissProgressDialog first, whatever the outcome.
	 */
	Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				List<Map<String, Object>> list = JsonParser.parseList(msg.obj.toString());
				for (int i = 0; i < list.size(); i++) {
					Map<String, Object> map = list.get(i);
					View itemView = View.inflate(NoticeListActivity.this, R.layout.layout_item_news, null);
					ImageView img = itemView.findViewById(R.id.img);
					TextView tv = itemView.findViewById(R.id.tv);
					// A row without msg_img keeps the layout's own image. With it, the path is
					// made absolute through ImageUrlHelper and loaded, with default_img shown
					// until the image arrives.
					if (map.containsKey("msg_img")) {
						Picasso.get().load(ImageUrlHelper.getFullUrl(map.get("msg_img").toString()))
								.fit().centerCrop()
								.placeholder(R.drawable.default_img).into(img);
					}
					// Text, tag and click handler are set only when both id and brief_desc exist.
					// Otherwise the row is still added, but it shows no text and does nothing on
					// tap.
					if (map.containsKey("id") && map.containsKey("brief_desc")) {
						String id = map.get("id").toString();
						tv.setText(map.get("brief_desc").toString());
						// The tag holds read_stmt, or an empty string when that key is absent, so
						// a bound row never carries a null tag.
						itemView.setTag(map.containsKey("read_stmt") ? map.get("read_stmt").toString() : "");
						itemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(NoticeListActivity.this, "平台详情", Toast.LENGTH_SHORT).show();
							}
						});
					}
					listContainer.addView(itemView);
				}
				break;
			case 2:
				// Reveals the status layout only while the error panel is visible; the message
				// chosen below then fills statusText.
				if (errorPanel.getVisibility() == View.VISIBLE) {
					statusLayout.setVisibility(View.VISIBLE);
				}
				// Matching is on the exact text of msg.obj. For example, "40001" gives the refresh
				// hint plus a short toast, while any unlisted text falls to default and is shown
				// raw as the toast.
				switch (msg.obj.toString()) {
				case "40000":
					statusText.setText("登录失效，请重新登录~");
					Toast.makeText(NoticeListActivity.this, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
					break;
				case "40001":
					statusText.setText("加载失败，试试刷新页面~");
					Toast.makeText(NoticeListActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
					break;
				case "请求超时":
					statusText.setText("加载超时，试试刷新页面~");
					break;
				case "没有网络":
					statusText.setText("加载失败，请检查网络~");
					break;
				default:
					statusText.setText("加载失败，试试刷新页面~");
					Toast.makeText(NoticeListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}
	};

	/**
	 * The error panel starts visible and the status layout hidden until a failure arrives. Reload
	 * clears the rows and requests the current page again.
	 */
	private void bindErrorViews() {
		statusLayout = findViewById(R.id.information_fail_layout);
		errorPanel = findViewById(R.id.error_panel);
		statusText = findViewById(R.id.information_fail_text);
		errorPanel.setVisibility(View.VISIBLE);
		statusLayout.setVisibility(View.GONE);
		((TextView)errorPanel.findViewById(R.id.error_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NoticeListActivity.this.finish();
			}
		});
		((TextView)errorPanel.findViewById(R.id.error_reload)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listContainer.removeAllViews();
				loadNotices();
			}
		});
	}

	private void initViews() {
		backButton = findViewById(R.id.img_back);
		titleView = findViewById(R.id.tv_title);
		listContainer = findViewById(R.id.ll_news_item);
		refreshLayout = findViewById(R.id.ultra_ptr_news);
		bindErrorViews();
		listContainer.removeAllViews();
	}

	private void loadNotices() {
		// The request is built from the shared token and the inherited page value, neither encoded
		// here. Only the pull refresh sets page back to 1.
		sendRouteRequest(
				"type=officialAnnouncementList&token=" + AppConfig.token + "&page=" + page,
				"v2/Index/controller/PioneerGift",
				listHandler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place for whatever the base
		// class does there.
		setContentView(R.layout.layout_activity_news_item);
		super.onCreate(savedInstanceState);
		titleView.setText("平台公告");
		initViews();
		setupBackButton();
		loadNotices();
		setupRefresh();
	}

	private void setupBackButton() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setupRefresh() {
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View
					content, View header) {
				return checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// After the one-second delay on the main thread, the list is cleared and the first
				// page is requested. The header is then released at once, rather than when the
				// reply arrives.
				refreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						listContainer.removeAllViews();
						page = 1;
						loadNotices();
						refreshLayout.refreshComplete();
					}
				}, 1000);
			}
		});

	}
}
