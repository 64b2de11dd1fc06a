/*
 * Lets a seller change the courier and tracking number of one order. onCreate reads a
 * ChangeExpressInfoModel from the "orderInfo" extra, fills the order views and requests the
 * courier list. loadHandler keeps the raw JSON in shippingJson, and loadShippingList turns it into
 * parallel lists of entries and names, preselecting the order's current courier. The courier is
 * then picked in an OptionPicker and the tracking number typed or scanned through CaptureActivity.
 * submitExpressInfo posts both, and submitHandler broadcasts "check_bill_success" and closes on
 * success; shippingId holds the chosen courier and stays empty until one is matched or picked.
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

import com.valtavex.seller.models.ChangeExpressInfoModel;
import com.squareup.picasso.Picasso;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import cn.qqtheme.framework.picker.OptionPicker;

import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.ImageUrlHelper;
import app.util.JsonParser;

public class ChangeExpressInfoActivity extends SellerBaseActivity implements View.OnClickListener {

	private LinearLayout companyLayout, scanLayout;
	private TextView shippingNameText, submitButton;
	private TextView consigneeText, addressText, goodsNameText, goodsAttrText, goodsPriceText, orderAmountText,
			goodsCountText, goodsNumberText;
	private EditText expressNumberEdit;
	ImageView goodsThumbView;
	ChangeExpressInfoModel orderInfo = null;
	private String shippingId = "";
	private String shippingJson = "";
	private ArrayList<String> shippingNames = null;
	private List<Map<String, Object>> shippingList = null;
	/**
	 * Handles the submit reply: what 1 is treated as success and what 2 as failure with the text
	 * to show in obj; any other code only closes the progress dialog.
	 */
	Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				Toast.makeText(ChangeExpressInfoActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
				sendBroadcast(new Intent("check_bill_success"));
				finish();
				break;
			case 2:
				Toast.makeText(ChangeExpressInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Handles the courier list reply; on what 1 the JSON text is stored before parsing, because
	 * onClick reads shippingJson to choose between reloading and opening the picker.
	 */
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				shippingJson = msg.obj.toString();
				loadShippingList();
				break;
			case 2:
				Toast.makeText(ChangeExpressInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Parses shippingJson into shippingList and builds shippingNames from it. On an empty parse
	 * only a toast is shown and shippingNames is left as it was, so an empty first load keeps it
	 * null and a later tap retries. Example: for entries [A, no name, B], the middle entry is
	 * removed at i = 1, i drops back to 0, and the loop moves on to B, now at index 1.
	 */
	private void loadShippingList() {
		shippingList = JsonParser.parseList(shippingJson);
		if (shippingList.size() == 0) {
			Toast.makeText(ChangeExpressInfoActivity.this, "快递列表加载出错", Toast.LENGTH_SHORT).show();
		} else {
			shippingNames = new ArrayList<String>();
			for (int i = 0; i < shippingList.size(); i++) {
				// An entry without shipping_name is dropped from shippingList, so picker index and
				// shippingList index line up.
				if (shippingList.get(i).containsKey("shipping_name")) {
					shippingNames.add(shippingList.get(i).get("shipping_name").toString());
				} else {
					shippingList.remove(i--);
					continue;
				}
				// Preselects the order's current courier; if no entry's shipping_id matches,
				// shippingId stays empty and submission asks the user to pick one.
				if (shippingList.get(i).get("shipping_id").equals(orderInfo.getShipping_id())) {
					shippingId = orderInfo.getShipping_id();
					shippingNameText.setText(shippingList.get(i).get("shipping_name").toString());
				}
			}
		}
	}

	/**
	 * Copies the order onto the views; the address parts are joined with no separator, and
	 * goods_number fills both the total line and the quantity badge.
	 */
	private void showOrderInfo() {
		consigneeText.setText(orderInfo.getConsignee() + "  " + orderInfo.getMobile());
		addressText.setText(
				orderInfo.getProvinceName() + orderInfo.getCityName() + orderInfo.getCountyName() + orderInfo.getAddr());
		// Loads the thumbnail sized to the view and cropped to fill it; RGB_565 uses two bytes per
		// pixel instead of four, and the default image shows until loading finishes.
		Picasso.get()
			.load(ImageUrlHelper.getFullUrl(orderInfo.getGoods_thumb()))
			.fit()
			.centerCrop()
			.config(Bitmap.Config.RGB_565)
			.placeholder(R.drawable.image_default)
			.into(goodsThumbView);
		goodsNameText.setText(orderInfo.getGoods_name());
		goodsPriceText.setText("￥" + orderInfo.getGoods_price());
		goodsAttrText.setText(orderInfo.getGoods_attr());
		orderAmountText.setText("￥" + orderInfo.getOrder_amount());
		goodsCountText.setText("共" + orderInfo.getGoods_number() + "件商品");
		goodsNumberText.setText("X" + orderInfo.getGoods_number());
		expressNumberEdit.setText(orderInfo.getInvoice_no());
	}

	private void bindClickListeners() {
		companyLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		scanLayout.setOnClickListener(this);
	}

	private void bindViews() {
		companyLayout = (LinearLayout) findViewById(R.id.company_layout);
		shippingNameText = (TextView) findViewById(R.id.shipping_name_text);
		expressNumberEdit = (EditText) findViewById(R.id.express_number_edit);
		submitButton = (TextView) findViewById(R.id.submit_button);
		scanLayout = (LinearLayout) findViewById(R.id.scan_button);
		consigneeText = (TextView) findViewById(R.id.consignee_text);
		addressText = (TextView) findViewById(R.id.address_text);
		goodsNameText = (TextView) findViewById(R.id.goods_name_text);
		goodsAttrText = (TextView) findViewById(R.id.goods_attr_text);
		goodsPriceText = (TextView) findViewById(R.id.goods_price_text);
		orderAmountText = (TextView) findViewById(R.id.order_amount_text);
		goodsCountText = (TextView) findViewById(R.id.goods_count_text);
		goodsNumberText = (TextView) findViewById(R.id.goods_number_text);
		goodsThumbView = (ImageView) findViewById(R.id.good_thumb_image);

		// Blanks the layout text before showOrderInfo writes the real values; the thumbnail and
		// tracking number are not reset here.
		consigneeText.setText("");
		addressText.setText("");
		goodsPriceText.setText("");
		goodsAttrText.setText("");
		goodsNameText.setText("");
		orderAmountText.setText("");
		goodsCountText.setText("");
		goodsNumberText.setText("");
	}

	/**
	 * 检查相机权限后开启扫描
	 */
	private void openScanner() {
		// When the camera permission is missing, it is requested with request code 15 and this
		// call does not start the scanner; once it is granted, a later tap opens CaptureActivity
		// with request code 0, whose result reaches onActivityResult.
		int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		switch (permission) {
		case PackageManager.PERMISSION_DENIED:// 未被赋予相机权限
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 15);// 请求权限

			break;
		case PackageManager.PERMISSION_GRANTED:// 已被赋予权限
			startActivityForResult(new Intent(this, CaptureActivity.class), 0);
			break;
		default:
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 15);// 请求权限
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.company_layout:
			// An empty shippingJson means the list has not loaded yet, and null shippingNames that
			// it loaded empty, so a tap retries the load instead of opening the picker.
			if (shippingJson.equals("") || shippingNames == null) {
				loadExpressInfo();
			} else {
				showShippingPicker();
			}
			break;
		case R.id.submit_button:
			submitExpressInfo();
			break;
		case R.id.scan_button:
			openScanner();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and only the first failure is shown: order id, then chosen courier, then
	 * a non-empty tracking number. The tracking number is URL-encoded, so "SF 12/3" is sent as
	 * "SF%2012%2F3", while the token and ids are appended as they are.
	 */
	private void submitExpressInfo() {
		if (orderInfo.getOrder_id().equals("")) {
			Toast.makeText(ChangeExpressInfoActivity.this, "订单有误，缺少order_id", Toast.LENGTH_SHORT).show();
		} else if (shippingId.equals("")) {
			Toast.makeText(ChangeExpressInfoActivity.this, "请选择物流公司", Toast.LENGTH_SHORT).show();
		} else if (expressNumberEdit.getText().toString().equals("")) {
			Toast.makeText(ChangeExpressInfoActivity.this, "请输入快递单号", Toast.LENGTH_SHORT).show();
		} else {
			String dataString = "type=editDeliverInfo&token=" + AppConfig.token + "&orderID=" + orderInfo.getOrder_id()
					+ "&shippingID=" + shippingId + "&expressNumb=" + Uri.encode(expressNumberEdit.getText().toString());
			sendRouteRequest(dataString, "v2/Seller/controller/MerchantsOrderManage", submitHandler);
		}
	}

	private void showShippingPicker() {
		// Picker rows are shippingNames, whose order matches shippingList, so the picked index
		// selects the matching shipping_id. Cycling is off, the first row starts selected, and the
		// selected row is red while the others are black.
		OptionPicker picker = new OptionPicker(this, shippingNames);
		picker.setTextSize(16);
		picker.setSelectedIndex(0);
		picker.setCycleDisable(true);
		picker.setTextColor(Color.parseColor("#fd2626"),Color.parseColor("#000000"));
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

			@Override
			public void onOptionPicked(int index, String item) {
				shippingId = shippingList.get(index).get("shipping_id").toString();
				shippingNameText.setText(item);
			}
		});
		picker.show();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				Toast.makeText(this, "扫描信息为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (bundle.getInt("result_type") == 1) {
				String scanResult = bundle.getString("result_string");
				expressNumberEdit.setText(scanResult);
			} else if (bundle.getInt("result_type") == 2) {
				Toast.makeText(ChangeExpressInfoActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
			}
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout is set before super.onCreate, and the inherited titleView is used only after
		// both. Without the orderInfo extra the method returns before any view is bound or any
		// request is sent.
		setContentView(R.layout.activity_seller_express_info);
		super.onCreate(savedInstanceState);
		titleView.setText("修改运单号");
		Intent intent = getIntent();
		if (intent.hasExtra("orderInfo")) {
			orderInfo = (ChangeExpressInfoModel) intent.getSerializableExtra("orderInfo");
		} else {
			Toast.makeText(ChangeExpressInfoActivity.this, "参数不全", Toast.LENGTH_SHORT).show();
			return;
		}
		bindViews();
		showOrderInfo();
		bindClickListeners();
		loadExpressInfo();
	}

	/**
	 * Requests the courier list without a token; the reply goes to loadHandler.
	 */
	private void loadExpressInfo() {
		String dataString = "type=merchantExpressInfo";
		sendRouteRequest(dataString, "v2/Seller/controller/MerchantsOrderManage", loadHandler);
	}
}
