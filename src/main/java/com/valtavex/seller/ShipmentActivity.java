/*
 * Lets a seller ship a goods order: it shows the order passed in the "orderInfo" extra, lets the
 * seller pick a courier and type or scan a tracking number, then sends an orderDeliver request.
 * The courier list is fetched from the server on the first tap of the courier row and kept as raw
 * JSON in shippingListJson; later taps reuse it. The picker sets shippingId, the scanner result
 * fills trackingNumberInput, and submitShipment sends only when order id, courier and tracking
 * number are all present. On success submitHandler broadcasts two actions and closes the screen.
 */
package com.valtavex.seller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valtavex.seller.models.GoodsOrderListModel;
import com.squareup.picasso.Picasso;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import cn.qqtheme.framework.picker.OptionPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.ImageUrlHelper;
import app.util.JsonParser;

public class ShipmentActivity extends SellerBaseActivity implements View.OnClickListener {

	ImageView         goodsImage;
	GoodsOrderListModel orderInfo;
	private TextView          submitButton, consigneeText, addressText, goodsNameText,
						       goodsAttrText, goodsPriceText, orderAmountText,
						       goodsCountText, goodsQuantityText, shippingCompanyText;
	private EditText          trackingNumberInput;
	/**
	 * shippingId stays empty until a courier is picked, and submission is blocked while it is
	 * empty; an empty shippingListJson means the list has not been loaded yet.
	 */
	private String            shippingId = "", shippingListJson = "";
	private LinearLayout      scanLayout, cameraLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shipment);

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Without the extra only a toast shows: the views are not looked up and orderInfo stays
		// null.
		if (!intent.hasExtra("orderInfo")) {
			Toast.makeText(ShipmentActivity.this, "参数不全", Toast.LENGTH_SHORT).show();
			return;
		}
		
		this.orderInfo = (GoodsOrderListModel)intent.getSerializableExtra("orderInfo");

		// Views must be looked up before bindOrderInfo writes into them.
		findViews();
		
		bindOrderInfo();
		
		bindClickListeners();
	}
	
	private void bindOrderInfo() {
		consigneeText.setText(orderInfo.getConsignee() + "  " + orderInfo.getMobile());
		addressText.setText(orderInfo.getProvinceName() + orderInfo.getCityName() + orderInfo.getCountyName() + orderInfo.getAddr());
		// The thumbnail path is expanded to a full URL, cropped to fill the view and decoded as
		// RGB_565, with a placeholder shown until it loads.
		Picasso.get().load(ImageUrlHelper.getFullUrl(orderInfo.getGoods_thumb())).fit().centerCrop().config(Bitmap.Config.RGB_565).placeholder(R.drawable.goods_list_image_placeholder).into(goodsImage);
		goodsNameText.setText(orderInfo.getGoods_name());
		goodsPriceText.setText("￥" + orderInfo.getGoods_price());
		goodsAttrText.setText(orderInfo.getGoods_attr());
		orderAmountText.setText("￥" + orderInfo.getOrder_amount());
		goodsCountText.setText("共" + orderInfo.getGoods_number() + "件商品");
		goodsQuantityText.setText("X" + orderInfo.getGoods_number());
	}

	private void bindClickListeners() {
		scanLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
	}

	private void findViews() {
		scanLayout = findViewById(R.id.scan_layout);
		shippingCompanyText = findViewById(R.id.shipping_company_text);
		trackingNumberInput = findViewById(R.id.tracking_number_input);
		submitButton = findViewById(R.id.submit_button);
		cameraLayout = findViewById(R.id.camera_layout);

		consigneeText = findViewById(R.id.consignee_text);
		addressText = findViewById(R.id.address_text);
		goodsNameText = findViewById(R.id.goods_name_text);
		goodsAttrText = findViewById(R.id.goods_attr_text);
		goodsPriceText = findViewById(R.id.goods_price_text);
		orderAmountText = findViewById(R.id.order_amount_text);
		goodsCountText = findViewById(R.id.goods_count_text);
		goodsQuantityText = findViewById(R.id.goods_quantity_text);
		goodsImage = findViewById(R.id.goods_image);
		
		// These texts start blank until bindOrderInfo fills them.
		consigneeText.setText("");
		addressText.setText("");
		goodsPriceText.setText("");
		goodsAttrText.setText("");
		goodsNameText.setText("");
		orderAmountText.setText("");
		goodsCountText.setText("");
		goodsQuantityText.setText("");
	}

	private void checkCameraPermission() {

		final int hasCameraPermission =
			ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

		// The scanner starts only when camera permission is held, with request code 0; otherwise
		// the permission is requested under code 15 and this tap starts no scan.
		if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {  //有权限
			// 调用摄像头扫描
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, 0);
		} else if (hasCameraPermission == PackageManager.PERMISSION_DENIED) {  //没有权限,申请权限
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 15);
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 15);
		}
	}

	private void submitShipment() {
		// The checks run in the order order id, courier, tracking number; the first one that fails
		// shows its toast and nothing is sent.
		if (orderInfo.getOrder_id().equals("")) {
			Toast.makeText(ShipmentActivity.this, "订单有误，缺少order_id", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (shippingId.equals("")) {
			Toast.makeText(ShipmentActivity.this, "请选择物流公司", Toast.LENGTH_SHORT).show();
			return;
		}

		if (trackingNumberInput.getText().toString().equals("")) {
			Toast.makeText(ShipmentActivity.this, "请输入快递单号", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only the typed tracking number is URL-encoded; orderID and shippingID are inserted as
		// they are.
		String params = "type=orderDeliver&orderID=" + orderInfo.getOrder_id() + "&shippingID=" + shippingId + "&shippingNumb=" + Uri.encode(trackingNumberInput.getText().toString());

		sendRouteRequest(params, "v2/Seller/controller/MerchantsOrderManage", submitHandler);
	}

	// 提交发货请求
	Handler submitHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			dismissProgressDialog();

			// what 1 means success: "check_bill_success" and "service_order_list_qty_changed" are
			// broadcast before finish(). what 2 shows the server message and keeps the screen
			// open.
			switch (msg.what) {
				case 1:
					// 发送广播提示订单状态改变了
					Intent intent = new Intent("check_bill_success");
					sendBroadcast(intent);
					
					sendBroadcast(new Intent("service_order_list_qty_changed"));

					finish();
					break;

				case 2:
					Toast.makeText(ShipmentActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
			}
		}

	};

	private void showShippingCompanyPicker() {
		// The list must contain maps; an empty list shows an error toast instead of the picker.
		final List shippingList = JsonParser.parseList(shippingListJson);

		if (shippingList.size() == 0) {
			Toast.makeText(ShipmentActivity.this, "快递列表加载出错", Toast.LENGTH_SHORT).show();
			return;
		}

		ArrayList options = new ArrayList<String>();
		for (int i = 0; i < shippingList.size(); i++) {
			// Entries without "shipping_name" get no option and leave the list, so positions match.
			if (((Map) shippingList.get(i)).containsKey("shipping_name")) {
				options.add(((Map) shippingList.get(i)).get("shipping_name").toString());
			} else {
				// Example: for entries [A, B without a name, C], i=1 removes B and steps back, so
				// C is then checked at position 1; options become [A, C] and shippingList becomes
				// [A, C].
				shippingList.remove(i--);
			}
		}

		OptionPicker picker = new OptionPicker(this, options);
		picker.setTextSize(16);
		// The picker opens on the first courier, does not wrap around at the ends, and uses two
		// text colors for its rows.
		picker.setSelectedIndex(0);
		picker.setCycleDisable(true);

		picker.setTextColor(Color.parseColor("#fd2626"), Color.parseColor("#000000"));

		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
				@Override
				public void onOptionPicked(int position, String item) {
					// position indexes the filtered shippingList, so the chosen entry's
					// "shipping_id" becomes shippingId and its name fills the courier row.
					shippingId = ((Map) shippingList.get(position)).get("shipping_id").toString();
					shippingCompanyText.setText(item);
				}
			});
		picker.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**处理扫描结果（在界面上显示）*/
		if (resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				Toast.makeText(ShipmentActivity.this, "扫描信息为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// result_type: 1 扫描成功, 2 解析失败
			if (bundle.getInt("result_type") == 1) {
				// A successful scan replaces whatever was already typed in the tracking number
				// field; any result_type other than 1 or 2 is ignored.
				String result = bundle.getString("result_string");
				trackingNumberInput.setText(result);
			} else if (bundle.getInt("result_type") == 2) {
				Toast.makeText(ShipmentActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_button:
				submitShipment();
				break;

			case R.id.scan_layout:
				// The first tap only loads the list, and the picker then opens from
				// shippingListHandler; after that the cached JSON is reused with no request. If
				// loading failed the JSON stays empty, so the next tap asks again.
				if (shippingListJson.equals("")) {
					requestShippingList();
				} else {
					showShippingCompanyPicker();
				}
				break;
			case R.id.camera_layout:
				checkCameraPermission();
				break;
		}
	}

	private void requestShippingList() {
		sendRouteRequest("type=merchantExpressInfo", "v2/Seller/controller/MerchantsOrderManage", shippingListHandler);
	}

	// 获取快递公司列表
	Handler shippingListHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			dismissProgressDialog();

			switch (msg.what) {
				case 1:
					// The raw JSON is cached before the picker is shown; a response that parses to
					// an empty list is still cached and then shows the load-error toast on every
					// tap.
					shippingListJson = msg.obj.toString();
					showShippingCompanyPicker();
					break;

				case 2:
					Toast.makeText(ShipmentActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
			}
		}

	};

}
