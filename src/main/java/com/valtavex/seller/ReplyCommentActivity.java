/*
 * Shows one order's buyer comment and lets the seller post a reply. onCreate needs an order_id
 * extra and closes at once without it; otherwise it asks for the comment detail. detailHandler
 * then spreads the detail over the labels, the star row and the images. The reply button sends the
 * typed text with orderId, plus the goodsId and commentId taken from that detail, so a reply
 * depends on the detail having arrived. replySubmitHandler toasts the server's message and closes
 * the screen only on success.
 */
package com.valtavex.seller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import app.config.AppConfig;

import java.util.Map;

import app.util.JsonParser;

public class ReplyCommentActivity extends SellerBaseActivity implements View.OnClickListener {
	private ImageView goodsImage;
	private TextView goodsNameText,orderSnText,userNameText;
	private EditText replyInput;
	private TextView commentContentText;
	private Button replyButton;
	private ImageView commentImage;
	/**
	 * These three ids make up the reply request. orderId comes from the intent; goodsId and
	 * commentId come from the detail reply and stay null until it arrives.
	 */
	private String orderId;
	private String goodsId;
	private String commentId;
	private LinearLayout ratingBar,ratingRoot,commentImageRow;

	Handler replySubmitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				Toast.makeText(ReplyCommentActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				ReplyCommentActivity.this.finish();
				break;
			case 2:
				Toast.makeText(ReplyCommentActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	Handler detailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				Map<String, Object> map = JsonParser.toMap(msg.obj.toString());
				if(map.containsKey("order_sn")){					
					orderSnText.setText(map.get("order_sn").toString());
				}
				if(map.containsKey("goods_name")){					
					goodsNameText.setText(map.get("goods_name").toString());
				}
				if(map.containsKey("goods_img")){					
					Picasso.get().load("http://www.shop.example/" + map.get("goods_img").toString()).placeholder(R.drawable.default_img).into(goodsImage);
				}
				if(map.containsKey("order_id")){
				}
				if(map.containsKey("goods_id")){
					goodsId = map.get("goods_id").toString();
				}
				if(map.containsKey("content")){
					commentContentText.setText(map.get("content").toString());
				}
				// comment_rank must parse as an integer, and its value is the number of stars
				// drawn, so 4 gives four star views. The row is cleared first so that a repeated
				// reply does not add stars to the old ones.
				if(map.containsKey("comment_rank")){
					ratingBar = (LinearLayout) findViewById(R.id.layout_good_reputation_ratingbar);
					ratingBar.removeAllViews();
					for(int i = 0;i < Integer.parseInt(map.get("comment_rank").toString());i++) {
						// Inflated with ratingRoot as parent but not attached, so the star gets
						// layout parameters built by that parent before it is added to ratingBar.
						View ratingStar = LayoutInflater.from(ReplyCommentActivity.this).inflate(R.layout.ratingstar_orange_ll, ratingRoot, false);
						ratingBar.addView(ratingStar);
					}
				}
				if(map.containsKey("user_name")){
					userNameText.setText(map.get("user_name").toString());
				}
				// Without comment_img the whole image row is hidden. With it, the path is joined
				// to a fixed host and loaded with a placeholder.
				if(map.containsKey("comment_img")){
					Picasso.get().load("http://www.shop.example/" + map.get("comment_img").toString()).placeholder(R.drawable.default_img).into(commentImage);
				} else {
					commentImageRow.setVisibility(View.GONE);
				}
				if(map.containsKey("comment_id")){			
					commentId = map.get("comment_id").toString();
				}
				break;
			case 2:
				Toast.makeText(ReplyCommentActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	private void initViews() {
		goodsImage = (ImageView) findViewById(R.id.img_reply_comment_goods_icon);
		goodsNameText = (TextView) findViewById(R.id.goods_name);
		orderSnText = (TextView) findViewById(R.id.content);
		userNameText = (TextView) findViewById(R.id.tv_reply_user_name);
		commentContentText = (TextView) findViewById(R.id.tv_reply_kuaidi_com);
		ratingBar = (LinearLayout) findViewById(R.id.layout_good_reputation_ratingbar);
		commentImage = (ImageView) findViewById(R.id.img_reply_comment_icon);
		replyInput = (EditText) findViewById(R.id.seller_replyva);
		replyButton = (Button) findViewById(R.id.seller_replyvo);
		ratingRoot = (LinearLayout) findViewById(R.id.ll_rating_root);
		commentImageRow = (LinearLayout) findViewById(R.id.ll_reply_comment_icon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_activity_seller_order_replay);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The finish and return keep initViews and loadDetail from running when order_id is
		// missing.
		if (!intent.hasExtra("order_id")) {
			Toast.makeText(this, "参数不全!", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		orderId = intent.getStringExtra("order_id");
		initViews();
		setupSubmit();
		loadDetail();
	}

	private void setupSubmit() {
		replyButton.setOnClickListener(this);
	}

	private void loadDetail() {
		sendRequest("type=replycommordermsg&token=" + AppConfig.token +"&order_id=" + orderId,detailHandler);
	}

	@Override
	public void onClick(View v) {
		// Only the reply text is URI-encoded; the ids are appended exactly as they were received.
		sendRequest("token=" + AppConfig.token + "&type=sellerreplycomm&order_id=" + orderId + "&content=" + Uri.encode(replyInput.getText().toString()) + "&goods_id=" + goodsId + "&comment_id=" + commentId,replySubmitHandler);
	}
}
