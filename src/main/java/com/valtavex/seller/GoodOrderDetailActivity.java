/*
 * Shows one physical-goods order to the seller and leads to follow-up screens such as shipping,
 * address change, logistics, chat and comment reply. onCreate inflates the layout, blanks the
 * views in initViews, binds the default listeners and calls requestOrderDetail. The reply arrives
 * in handler, which parses it into orderDetail and fills the views. The order's status flag
 * decides which action buttons appear and which listener each carries, overriding the defaults
 * from bindClickListeners. The click paths read orderDetail when clicked and copy its fields into
 * a model passed as an Intent extra, and a check_bill_success broadcast reruns the request to
 * refresh the screen.
 */
package com.valtavex.seller;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavex.seller.models.ChangeExpressInfoModel;
import com.valtavex.seller.models.ExpressResultModel;
import com.valtavex.seller.models.GoodsOrderDetailModel;
import com.valtavex.seller.models.GoodsOrderListModel;
import com.valtavex.seller.models.ModifyConsigneeModel;
import com.squareup.picasso.Picasso;

import app.config.AppConfig;

import app.util.DateFormatter;
import app.util.ImageUrlHelper;
import app.util.JsonParser;

/**
 * 实物订单详情：联系买家、复制订单号、发货、查看物流
 **/
public class GoodOrderDetailActivity extends SellerBaseActivity implements
		View.OnClickListener {

	/**
	 * View references assigned once in initViews and rewritten by handler on every response;
	 * deliveryButton and secondaryButton change their text and listener depending on the status
	 * flag.
	 */
	private TextView goodsCountText, specText, copyOrderSnButton, statusText,
			shopNameText, receiverText, addressText, goodsNameText,
			orderSnText, unitPriceText, quantityText, orderAmountText,
			payTimeText, orderTimeText, commentText, replyButton,
			deliveryButton, secondaryButton, logisticsNumberText,
			logisticsContentText, logisticsTimeText;
	private ImageView goodsImage, commentImage;
	/**
	 * logisticsContainer stays hidden unless showLogisticsButton reveals it; payTimeContainer is
	 * hidden when the order has no pay time.
	 */
	private LinearLayout commentContainer, contactBuyerLayout,
			logisticsContainer, payTimeContainer;
	/**
	 * Starts as the Intent extra from onCreate and is overwritten with the id from each parsed
	 * response, so later refreshes use the server's value.
	 */
	private String orderId = "";
	/**
	 * Null until the first successful response; the click handlers that build Intents dereference
	 * it, so they must only be reachable once handler has set it.
	 */
	private GoodsOrderDetailModel orderDetail;

	/**
	 * Refreshes the whole screen whenever a check_bill_success broadcast arrives, by repeating the
	 * detail request.
	 */
	BroadcastReceiver checkBillReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			requestOrderDetail();
		}
	};

	/**
	 * Receives the result passed to sendRouteRequest: what 1 carries the order JSON in msg.obj,
	 * what 2 carries text shown as a toast.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so the dialog closes for both outcomes and for any
			// other what value.
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				orderDetail = JsonParser.fromJson(msg.obj.toString(),
						GoodsOrderDetailModel.class);
				// Name and phone joined by two spaces, for example "Li  13800000000".
				receiverText.setText(orderDetail.getConsignee() + "  " + orderDetail.getMobile());
				shopNameText.setText(orderDetail.getAlias());
				// Region parts are concatenated with no separators, province then city then county
				// then street address.
				addressText.setText(orderDetail.getProvinceName() + orderDetail.getCityName()
						+ orderDetail.getCountyName() + orderDetail.getAddr());
				orderSnText.setText(orderDetail.getOrder_sn());
				goodsNameText.setText(orderDetail.getGoods_name());
				unitPriceText.setText("￥" + orderDetail.getGoods_price());
				specText.setText(orderDetail.getGoods_attr());
				// A null or "0" pay time is treated as unpaid and hides the whole row instead of
				// formatting a zero timestamp.
				if (orderDetail.getPay_time() == null || orderDetail.getPay_time().equals("0")) {
					payTimeContainer.setVisibility(View.GONE);
				} else {
					payTimeContainer.setVisibility(View.VISIBLE);
					payTimeText.setText(DateFormatter.formatTimestamp(orderDetail.getPay_time()));
				}
				// RGB_565 halves the bitmap memory compared with ARGB_8888; the placeholder shows
				// until the image loads or if it fails.
				Picasso.get()
						.load(ImageUrlHelper.getFullUrl(orderDetail.getGoods_thumb()))
						.fit().config(Bitmap.Config.RGB_565).placeholder(R.mipmap.icon_shop).into(goodsImage);
				quantityText.setText("X" + orderDetail.getGoods_number());
				orderAmountText.setText("￥" + orderDetail.getOrder_amount());
				orderTimeText.setText(DateFormatter.formatTimestamp(orderDetail.getAdd_time()));
				statusText.setText(orderDetail.getStatusName());

				// Each case only touches the views it names; anything else keeps the state left by
				// initViews or by an earlier response on the same screen.
				switch (orderDetail.getStatusFlag()) {
				case 1:
					deliveryButton.setVisibility(View.GONE);
					secondaryButton.setVisibility(View.GONE);
					break;
				case 2:
					deliveryButton.setVisibility(View.GONE);
					secondaryButton.setVisibility(View.GONE);
					break;
				case 3:
					// The refund branch hides both action buttons and replaces the server's status
					// name with "退款中".
					if (orderDetail.getApplyRefund() == 1) {//买家已申请退款
						secondaryButton.setVisibility(View.GONE);
						statusText.setText("退款中");
						deliveryButton.setText("查看详情");
						deliveryButton.setVisibility(View.GONE);
						deliveryButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {//查看退款详情
								Toast.makeText(GoodOrderDetailActivity.this,
										"查看退款详情", Toast.LENGTH_SHORT).show();
							}
						});
						statusText.setText("退款中");
					} else {
						// Without a refund request, deliveryButton becomes visible with a listener
						// that opens shipping, and secondaryButton is relabelled to open the
						// address editor.
						deliveryButton.setVisibility(View.VISIBLE);
						deliveryButton.setOnClickListener(new View.OnClickListener() {//发货

									@Override
									public void onClick(View view) {
										openShipment();
									}
								});
						secondaryButton.setText("修改地址");
						secondaryButton.setOnClickListener(new View.OnClickListener() {//修改地址

									@Override
									public void onClick(View view) {
										modifyConsigneeAddress();
									}
								});
					}

					break;
				case 4://查看物流、修改运单号
					// modifyExpressNo shows the delivery button as "修改运单号". Its listener replaces
					// the this-listener from bindClickListeners.
					showLogisticsButton();
					modifyExpressNo();
					break;
				case 5:
					secondaryButton.setVisibility(View.GONE);

					break;
				case 6:
					showLogisticsButton();
					break;
				case 7:
					secondaryButton.setVisibility(View.GONE);
					deliveryButton.setVisibility(View.GONE);
					break;
				}

				// A status of "0" means the express lookup result is displayed; any other status
				// hides the logistics block entirely.
				if (orderDetail.getExpressInfo() != null
						&& orderDetail.getExpressInfo().getStatus().equals("0")) {
					if (orderDetail.getExpressInfo() != null
							&& orderDetail.getExpressInfo().getResult() != null) {

						ExpressResultModel expressResult = orderDetail.getExpressInfo()
								.getResult();
						logisticsNumberText.setText(expressResult.getExpName() + " "
								+ expressResult.getNumber());
						// Only the first entry of the tracking list is shown, for example with two
						// entries the status and time of entry 0 appear; an empty list leaves the
						// texts blank from initViews.
						if (expressResult.getList().size() > 0) {//物流详情
							logisticsContentText.setText(expressResult.getList().get(0).getStatus());
							logisticsTimeText.setText(expressResult.getList().get(0).getTime());
						}
					}
				} else {
					logisticsContainer.setVisibility(View.GONE);
				}

				// Stored so a refresh triggered by the broadcast requests the id the server
				// returned.
				orderId = orderDetail.getOrder_id();

				// For a goods number of 3 this reads "共3件商品 实付金额".
				goodsCountText.setText("共" + orderDetail.getGoods_number() + "件商品 实付金额");
				// Comment details are shown only when the comment flag is 1 and the comment text
				// is non-empty; only the first image of the comment is loaded.
				if (orderDetail.getCommentStatus() == 1) {//是否有评论
					if (orderDetail.getCommentInfo() != null
							&& orderDetail.getCommentInfo().getCont().length() > 0) {
						commentContainer.setVisibility(View.VISIBLE);
						commentText.setText(orderDetail.getCommentInfo().getCont());

						if (orderDetail.getCommentInfo().getImgList().size() > 0) {
							commentImage.setVisibility(View.VISIBLE);
							Picasso.get()
									.load(ImageUrlHelper.getFullUrl(orderDetail.getCommentInfo()
											.getImgList().get(0))).fit().centerCrop()
									.placeholder(R.mipmap.icon_shop).into(commentImage);
						}
					} else {
						commentContainer.setVisibility(View.GONE);
					}
					// An isHadReply of "0" shows the reply button; the order id is stored as the
					// view's tag and read back in the click handler.
					if (orderDetail.getCommentInfo() != null && orderDetail.getCommentInfo().getIsHadReply().equals("0")) {//是否有回复
						replyButton.setVisibility(View.VISIBLE);
						replyButton.setTag(orderDetail.getOrder_id());
						replyButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {//回复评论
								Intent mIntent = new Intent();
								mIntent.setClass(GoodOrderDetailActivity.this,
										ReplyCommentActivity.class).putExtra(
										"order_id", view.getTag().toString());
								startActivity(mIntent);
							}
						});
					} else {
						replyButton.setVisibility(View.GONE);
					}
				}

				break;

			case 2:
				Toast.makeText(GoodOrderDetailActivity.this,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * Overrides any earlier deliveryButton listener, including the default one from
	 * bindClickListeners.
	 */
	private void modifyExpressNo() {//修改运单号
		deliveryButton.setVisibility(View.VISIBLE);
		deliveryButton.setText("修改运单号");
		deliveryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The model is filled at click time, so it reflects the latest response rather
				// than the one present when the listener was set.
				Intent mIntent = new Intent();
				ChangeExpressInfoModel mChangeExpressInfoModel = new ChangeExpressInfoModel();
				mChangeExpressInfoModel.setAddr(orderDetail.getAddr());
				mChangeExpressInfoModel.setConsignee(orderDetail.getConsignee());
				mChangeExpressInfoModel.setGoods_attr(orderDetail.getGoods_attr());
				mChangeExpressInfoModel.setGoods_name(orderDetail.getGoods_name());
				mChangeExpressInfoModel.setGoods_number(orderDetail.getGoods_number());
				mChangeExpressInfoModel.setGoods_price(orderDetail.getGoods_price());
				mChangeExpressInfoModel.setGoods_thumb(orderDetail.getGoods_thumb());
				mChangeExpressInfoModel.setInvoice_no(orderDetail.getInvoice_no());
				mChangeExpressInfoModel.setMobile(orderDetail.getMobile());
				mChangeExpressInfoModel.setOrder_id(orderDetail.getOrder_id());
				// The order amount is turned into a string by concatenation because the model's
				// setter takes text.
				mChangeExpressInfoModel.setOrder_amount(""
						+ orderDetail.getOrder_amount());
				mChangeExpressInfoModel.setShipping_id(orderDetail.getShipping_id());

				// Both the region codes and the region names are passed, so the edit screen can
				// preselect and display the current address.
				mChangeExpressInfoModel.setProvince(orderDetail.getProvince());
				mChangeExpressInfoModel.setDistrict(orderDetail.getDistrict());
				mChangeExpressInfoModel.setCity(orderDetail.getCity());

				mChangeExpressInfoModel.setProvinceName(orderDetail.getProvinceName());
				mChangeExpressInfoModel.setCityName(orderDetail.getCityName());
				mChangeExpressInfoModel.setCountyName(orderDetail.getCountyName());

				mIntent.setClass(GoodOrderDetailActivity.this,
						ChangeExpressInfoActivity.class).putExtra("orderInfo",
						mChangeExpressInfoModel);
				startActivity(mIntent);
			}
		});
	}

	/**
	 * Requires orderDetail to be non-null. The express result model is passed under the key
	 * "expressNo"; without one, the order id is passed as "orderId" and the details are fetched.
	 */
	private void openExpressDetails() {//物流详情
		Intent mIntent = new Intent();
		if (orderDetail.getExpressInfo() == null || orderDetail.getExpressInfo().getResult() == null) {
			mIntent.putExtra("orderId", orderDetail.getOrder_id());
		} else {
			mIntent.putExtra("expressNo", orderDetail.getExpressInfo().getResult());
		}
		mIntent.setClass(GoodOrderDetailActivity.this,
				ExpressDetailsActivity.class);
		startActivity(mIntent);
	}

	/**
	 * Reachable only after a response, because deliveryButton starts hidden and is shown by
	 * handler; the order fields are copied into a list-model object passed as "orderInfo".
	 */
	private void openShipment() {//发货
		Intent mIntent = new Intent();
		GoodsOrderListModel order = new GoodsOrderListModel();
		order.setMobile(orderDetail.getMobile());
		order.setConsignee(orderDetail.getConsignee());
		order.setAddr(orderDetail.getAddr());
		order.setGoods_thumb(orderDetail.getGoods_thumb());
		order.setGoods_name(orderDetail.getGoods_name());
		// Converted to text the same way as in modifyExpressNo.
		order.setOrder_amount("" + orderDetail.getOrder_amount());
		order.setGoods_number(orderDetail.getGoods_number());
		order.setGoods_price(orderDetail.getGoods_price());
		order.setGoods_attr(orderDetail.getGoods_attr());
		order.setProvinceName(orderDetail.getProvinceName());
		order.setCityName(orderDetail.getCityName());
		order.setCountyName(orderDetail.getCountyName());
		order.setOrder_id(orderDetail.getOrder_id());
		mIntent.setClass(GoodOrderDetailActivity.this, ShipmentActivity.class)
				.putExtra("orderInfo", order);
		startActivity(mIntent);
	}

	/**
	 * Default routing through onClick; handler may later replace deliveryButton's listener with a
	 * status-specific one.
	 */
	private void bindClickListeners() {
		deliveryButton.setOnClickListener(this);// 发货
		contactBuyerLayout.setOnClickListener(this);// 联系买家
		copyOrderSnButton.setOnClickListener(this);// 复制订单号
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 组件初始化
		goodsCountText = (TextView) findViewById(R.id.tv_order_detail_unused);

		specText = (TextView) findViewById(R.id.tv_order_detail_specification);// 规格、尺寸

		statusText = (TextView) findViewById(R.id.tv_order_detail_status);// 交易状态
		shopNameText = (TextView) findViewById(R.id.tv_order_detail_shop_name);// 店铺名称
		receiverText = (TextView) findViewById(R.id.tv_order_detail_receiver);// 收件人、联系电话
		addressText = (TextView) findViewById(R.id.tv_order_detail_addr);// 收件地址
		goodsNameText = (TextView) findViewById(R.id.tv_order_detail_product_name);// 产品名
		orderSnText = (TextView) findViewById(R.id.tv_order_detail_order_number);// 订单编号
		unitPriceText = (TextView) findViewById(R.id.tv_order_detail_unit_price);// 单价
		quantityText = (TextView) findViewById(R.id.tv_order_detail_quantity);// 数量
		orderAmountText = (TextView) findViewById(R.id.tv_order_detail_order_amount);// 实付金额

		orderTimeText = (TextView) findViewById(R.id.tv_order_detail_order_time);
		commentText = (TextView) findViewById(R.id.tv_order_detail_comments);// 评论
		replyButton = (TextView) findViewById(R.id.tv_order_detail_reply);// 回复评论
		commentImage = (ImageView) findViewById(R.id.iv_order_detail_comments_img);
		commentContainer = (LinearLayout) findViewById(R.id.ll_order_detail_has_comments);

		goodsImage = (ImageView) findViewById(R.id.iv_order_detail_product);// 图片
		secondaryButton = (TextView) findViewById(R.id.tv_order_detail_revise_address);// 修改地址
		deliveryButton = (TextView) findViewById(R.id.tv_order_detail_delivery);// 发货
		payTimeText = (TextView) findViewById(R.id.tv_order_detail_pay_time);// 支付时间
		contactBuyerLayout = (LinearLayout) findViewById(R.id.ll_order_detail_contact_buyer);// 联系买家
		copyOrderSnButton = (TextView) findViewById(R.id.btn_order_detail_duplicate_order);// 复制订单编号
		// 动态控件
		logisticsContainer = (LinearLayout) findViewById(R.id.ll_order_detail_logistics_container);// 物流容器
		payTimeContainer = (LinearLayout) findViewById(R.id.ll_order_detail_pay);// 付款时间容器
		logisticsNumberText = (TextView) findViewById(R.id.tv_order_detail_logistics_number);// 物流单号
		logisticsContentText = (TextView) findViewById(R.id.tv_order_detail_logistics_content);// 物流内容
		logisticsTimeText = (TextView) findViewById(R.id.tv_order_detail_logistics_time);// 物流时间

		// Views start blank and hidden so nothing stale or placeholder shows before the first
		// response fills them.
		deliveryButton.setVisibility(View.GONE);// 发货按钮
		commentContainer.setVisibility(View.GONE);// 评论区
		logisticsNumberText.setText("");
		logisticsContentText.setText("");
		logisticsTimeText.setText("");
		specText.setText("");
		statusText.setText("");
		shopNameText.setText("");
		receiverText.setText("");
		addressText.setText("");
		goodsNameText.setText("");
		unitPriceText.setText("");
		quantityText.setText("");
		orderAmountText.setText("");
		orderSnText.setText("");
		orderTimeText.setText("");
		payTimeText.setText("");
		logisticsContainer.setVisibility(View.GONE);// 物流容器
	}

	/**
	 * Copies the consignee, phone, order id and region codes and names into the model sent under
	 * "model"; reached from the status 3 listener.
	 */
	private void modifyConsigneeAddress() {
		Intent mIntent = new Intent();
		ModifyConsigneeModel model = new ModifyConsigneeModel();
		model.setAddr(orderDetail.getAddr());
		model.setCity(orderDetail.getCity());
		model.setCityName(orderDetail.getCityName());
		model.setConsignee(orderDetail.getConsignee());
		model.setCountyName(orderDetail.getCountyName());
		model.setDistrict(orderDetail.getDistrict());
		model.setMobile(orderDetail.getMobile());
		model.setOrder_id(orderDetail.getOrder_id());
		model.setProvince(orderDetail.getProvince());
		model.setProvinceName(orderDetail.getProvinceName());
		mIntent.putExtra("model", model);
		mIntent.setClass(this, ModifyConsingeeAddrActivity.class);
		startActivity(mIntent);
	}

	/**
	 * The container click goes through onClick and the secondary button's own listener, and both
	 * end in openExpressDetails.
	 */
	private void showLogisticsButton() {
		logisticsContainer.setVisibility(View.VISIBLE);
		logisticsContainer.setOnClickListener(this);
		secondaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setText("查看物流");
		secondaryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {//物流详情
				openExpressDetails();
			}
		});
	}

	private void openChat() {
		// A user_id of 0, or no detail yet, is treated as missing. Otherwise the id is passed as a
		// string.
		if (orderDetail == null || orderDetail.getUser_id() == 0) {
			Toast.makeText(this, "缺少user_id", Toast.LENGTH_SHORT).show();
		} else {
			Intent mIntent = new Intent();
			mIntent.setClass(this, ChatActivity.class).putExtra("user_id",
					orderDetail.getUser_id() + "");
			startActivity(mIntent);
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches the shared listener set in bindClickListeners and showLogisticsButton by view
		// id.
		switch (view.getId()) {
		case R.id.btn_order_detail_duplicate_order://复制订单
			ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// Copies whatever orderSnText shows, which is empty before the first response.
			clip.setPrimaryClip(ClipData.newPlainText("orderSn", orderSnText.getText()));
			Toast.makeText(this, "订单复制成功!", Toast.LENGTH_SHORT).show();
			break;

		case R.id.tv_order_detail_delivery://发货
			openShipment();
			break;
		case R.id.ll_order_detail_contact_buyer:// 联系买家
			openChat();
			break;
		case R.id.ll_order_detail_logistics_container:// 物流详情
			openExpressDetails();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and titleView is used right after it.
		this.setContentView(R.layout.activity_order_detailed);
		super.onCreate(savedInstanceState);

		titleView.setText("订单详情");

		Intent mIntent = getIntent();
		// A missing extra only shows a toast; execution continues with whatever getStringExtra
		// returns.
		if (mIntent.hasExtra("order_id") == false) {
			Toast.makeText(this, "参数不全", Toast.LENGTH_SHORT).show();
		}
		orderId = mIntent.getStringExtra("order_id");

		initViews();
		bindClickListeners();
		// The receiver is registered after the first request is sent, so broadcasts only cause
		// later refreshes.
		requestOrderDetail();
		registerReceiver(checkBillReceiver, new IntentFilter(
				"check_bill_success"));
	}

	@Override
	protected void onDestroy() {
		// 注销广播
		super.onDestroy();
		// Unregistered after super.onDestroy so no refresh runs once the activity is gone.
		if (checkBillReceiver != null) {
			unregisterReceiver(checkBillReceiver);
		}
	}

	private void requestOrderDetail() {
		// With orderId 1024 the query reads type=goodsOrderDetail&orderID=1024&token= followed by
		// AppConfig.token.
		String params = "type=goodsOrderDetail&orderID=" + orderId + "&token="
				+ AppConfig.token;
		// The reply goes to handler, so handleMessage fills the views or shows the error text.
		sendRouteRequest(params, "v2/Seller/controller/MerchantsOrderManage",
				handler);
	}
}
