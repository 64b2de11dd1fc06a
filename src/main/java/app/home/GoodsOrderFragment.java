/*
 * Shows the seller's goods orders page by page from a routed endpoint, filtered by values passed
 * to applyFilter. The shared pageIndex drives everything. Pull-to-refresh, a filter change or the
 * check_bill_success broadcast reset it to 1, which makes dataHandler clear the list. Load-more
 * raises it so new rows are appended, and a failed reply lowers it again. Each row gets click
 * actions chosen by its status flag. The root view is cached, so setup, receiver registration and
 * the first load happen once per fragment instance.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavex.seller.ChangeExpressInfoActivity;
import com.valtavex.seller.ChatActivity;
import com.valtavex.seller.ExpressDetailsActivity;
import com.valtavex.seller.GoodOrderDetailActivity;
import com.valtavex.seller.ModifyConsingeeAddrActivity;
import com.valtavex.seller.R;
import com.valtavex.seller.ShipmentActivity;
import com.valtavex.seller.models.ChangeExpressInfoModel;
import com.valtavex.seller.models.GoodsOrderListModel;
import com.valtavex.seller.models.ModifyConsigneeModel;
import com.squareup.picasso.Picasso;

import app.config.AppConfig;
import app.listener.FilterListener;
import app.util.DateFormatter;
import app.util.ImageUrlHelper;
import app.util.JsonParser;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;
import java.util.Map;

public class GoodsOrderFragment extends BaseFragment implements FilterListener {

	private LinearLayout listContainer;
	private PtrClassicFrameLayout refreshLayout;
	/**
	 * One-based page sent as page. A value of 1 also tells dataHandler to drop the existing rows
	 * before adding new ones.
	 */
	protected int pageIndex = 1;
	protected String status = "";
	protected String beginTime = "";
	protected String endTime = "";
	protected String searchContent = "";
	/**
	 * The last map given to applyFilter. loadOrders copies its entries into the fields above on
	 * every call.
	 */
	private Map<String, String> filterParams = null;
	private View rootView;

	/**
	 * Any check_bill_success broadcast reloads from the first page with the current filter values.
	 */
	BroadcastReceiver billReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			pageIndex = 1;
			loadOrders();
		}
	};

	/**
	 * Handles the route reply: what 1 carries JSON for a list of GoodsOrderListModel, and what 2
	 * carries an error message.
	 */
	Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Clearing happens before the switch, so on page 1 even a failed reply empties the
			// list.
			if (pageIndex == 1) {
				listContainer.removeAllViews();
			}
			switch (msg.what) {
			case 1:
				List<GoodsOrderListModel> list = JsonParser.parseList(msg.obj.toString(), GoodsOrderListModel.class);

				// An empty page adds nothing and shows no toast. After load-more the list stays as
				// it was, and on page 1 it is left empty.
				if (list.size() >0) {

					for (final GoodsOrderListModel model : list) {
						// Passing listContainer with attach false gives the row the container's
						// layout params. The row is attached later by addView.
						View itemView = LayoutInflater.from(getContextSafe()).inflate(R.layout.goodsorder_listitem2, listContainer, false);
						TextView tv_orderSn = itemView.findViewById(R.id.goodorderlistitem_tv_orderno);
						TextView tv_orderCopy = itemView.findViewById(R.id.goodorderlistitem_tv_copy);
						TextView tv_orderTime = itemView.findViewById(R.id.goodorderlistitem_tv_ordertime);
						TextView tv_goodsname = itemView.findViewById(R.id.goodorderlistitem_tv_goodsname);
						TextView tv_goodsattributes = itemView.findViewById(R.id.goodorderlistitem_tv_goodsattributes);
						tv_goodsattributes.setVisibility(View.GONE);
						TextView tv_goodsprice = itemView.findViewById(R.id.goodorderlistitem_tv_goodsprice);
						TextView tv_status = itemView.findViewById(R.id.goodorderlistitem_tv_status);
						TextView tv_total = itemView.findViewById(R.id.goodorderlistitem_tv_total);
						TextView tv_goodstotal = itemView.findViewById(R.id.goodorderlistitem_tv_goodstotal);
						ImageView iv_goodsimage = itemView.findViewById(R.id.goodorderlistitem_iv_image);
						LinearLayout layout_aliasinfo = itemView.findViewById(R.id.goodorderlistitem_layout_aliasinfo);
						TextView tv_expreestime = itemView.findViewById(R.id.goodorderlistitem_tv_expressTime);
						TextView tv_expreeNo = itemView.findViewById(R.id.goodorderlistitem_tv_expressno);
						TextView tv_aliasinfo = itemView.findViewById(R.id.goodorderlistitem_tv_aliasinfo);
						TextView tv_alias = itemView.findViewById(R.id.goodorderlistitem_tv_alias);
						TextView tv_adds = itemView.findViewById(R.id.goodorderlistitem_tv_address);
						LinearLayout layout_address = itemView.findViewById(R.id.goodorderlistitem_layout_address);
						TextView tv_updateexpress = itemView.findViewById(R.id.goodorderlistitem_tv_update_express);
						TextView tv_logistics = itemView.findViewById(R.id.goodorderlistitem_tv_islogistics);
						LinearLayout layout_btn = itemView.findViewById(R.id.goodorderlistitem_layout_btn);
						TextView tv_goodscount = itemView.findViewById(R.id.goodorderlistitem_tv_goodscount);
						LinearLayout layout_ref = itemView.findViewById(R.id.order_layout_refundinfo);
						TextView tv_remark = itemView.findViewById(R.id.goodorderlistitem_remark);
						TextView tv_pay  =  itemView.findViewById(R.id.goodorderlistitem_tv_pay);

						// Buttons and the status text are reset per row. Only flags 3 and 4 show
						// the button bar again below.
						layout_btn.setVisibility(View.GONE);
						tv_status.setText("");
						// Click handlers read their ids back from view tags rather than from the
						// loop variable. Here user_id opens the chat screen.
						layout_aliasinfo.setTag(model.getUser_id());
						layout_aliasinfo.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(getContextSafe(), ChatActivity.class).putExtra("user_id",v.getTag().toString());
								startActivityWithIntent(intent);
							}
						});
						tv_aliasinfo.setText(model.getAlias());
						// A tap anywhere else on the row opens the order detail screen for the
						// tagged order_id.
						itemView.setTag(model.getOrder_id());
						itemView.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(getContextSafe(), GoodOrderDetailActivity.class).putExtra("order_id",v.getTag().toString());
								startActivityWithIntent(intent);
							}
						});

						// The copy label puts the tagged order_sn on the clipboard as plain text.
						tv_orderCopy.setTag(model.getOrder_sn());
						tv_orderCopy.setOnClickListener(new OnClickListener()
						{

							@Override
							public void onClick(View v) {
								ClipboardManager clipboard = (ClipboardManager) getContextSafe().getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData clipData = ClipData.newPlainText("orderSn", v.getTag().toString());
								clipboard.setPrimaryClip(clipData);
								Toast.makeText(getContextSafe(),"订单复制成功!",Toast.LENGTH_SHORT).show();
							}
						});
						tv_orderSn.setText(model.getOrder_sn());
						tv_orderTime.setText(DateFormatter.formatTimestamp(model.getAdd_time()));
						tv_goodstotal.setText("共" + model.getGoods_number()+"件商品");

						tv_goodscount.setText("X" + model.getGoods_number());
						tv_total.setText("¥" + model.getOrder_amount());
						tv_status.setText(model.getStatusName());
						tv_goodsname.setText(model.getGoods_name());
						tv_goodsattributes.setText(model.getGoods_attr());

						tv_goodsprice.setText("￥" + model.getGoods_price());

						// Flags 1 and 7 only change the payable label. 3 and 4 show the address
						// and buttons with different actions. Any other flag keeps the basic row
						// with its buttons hidden.
						switch (model.getStatusFlag()) {
							case 1:
								tv_pay.setText("应付：");
								break;
							case 7:
								tv_pay.setText("应付：");
								break;
							case 3:
								layout_address.setVisibility(View.VISIBLE);
								tv_adds.setText(model.getConsignee() + "  " + model.getMobile());
								tv_alias.setText(model.getProvinceName() + model.getCityName() + model.getCountyName() + model.getAddr());
								layout_btn.setVisibility(View.VISIBLE);
								// With a pending refund, the status text is replaced by the refund
								// label and the refund info block is shown. The address, logistics
								// label and update button are hidden.
								if(model.getApplyRefund()== 1)
								{
									tv_logistics.setVisibility(View.GONE);
									layout_ref.setVisibility(View.VISIBLE);
									tv_status.setText("退款中");
									layout_address.setVisibility(View.GONE);
									tv_updateexpress.setVisibility(View.GONE);
									tv_updateexpress.setText("查看详情");
									tv_updateexpress.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v) {
											Toast.makeText(getContextSafe(),"查看退款详情",Toast.LENGTH_SHORT).show();
										}
									});
								}
								else {
									// Without a refund, the update button opens ShipmentActivity
									// with the whole order model as the orderInfo extra.
									tv_updateexpress.setOnClickListener(new OnClickListener()
									{
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(getContextSafe(), ShipmentActivity.class).putExtra("orderInfo", model);
											startActivityWithIntent(intent);
										}
									});
								}
								// In flag 3 the logistics label opens the consignee-address editor
								// instead of a tracking view.
								tv_logistics.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v) {
										openModifyConsignee(model);
									}
								});
								break;
							// Flag 4 relabels the two buttons. Logistics opens
							// ExpressDetailsActivity for the tagged order_id, and the other button
							// edits the tracking number.
							case 4:
								layout_address.setVisibility(View.VISIBLE);
								layout_btn.setVisibility(View.VISIBLE);
								tv_logistics.setVisibility(View.VISIBLE);
								tv_adds.setText(model.getConsignee() + "  " + model.getMobile());
								tv_alias.setText(model.getProvinceName() + model.getCityName() + model.getCountyName() + model.getAddr());
								tv_logistics.setText("物流详情");
								tv_logistics.setTag(model.getOrder_id());
								tv_logistics.setOnClickListener(new OnClickListener()

								{
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.putExtra("orderId",v.getTag().toString());
										intent.setClass(getContextSafe(), ExpressDetailsActivity.class);
										startActivityWithIntent(intent);
									}
								});
								tv_updateexpress.setText("修改运单号");
								tv_updateexpress.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										// The fields needed to edit shipping are copied into a
										// ChangeExpressInfoModel, which is passed as orderInfo.
										ChangeExpressInfoModel expressInfo = new ChangeExpressInfoModel();
										expressInfo.setAddr(model.getAddr());
										expressInfo.setCityName(model.getCityName());
										expressInfo.setConsignee(model.getConsignee());
										expressInfo.setCountyName(model.getCountyName());
										expressInfo.setGoods_attr(model.getGoods_attr());
										expressInfo.setGoods_name(model.getGoods_name());
										expressInfo.setGoods_number(model.getGoods_number());
										expressInfo.setGoods_price(model.getGoods_price());
										expressInfo.setGoods_thumb(model.getGoods_thumb());
										expressInfo.setInvoice_no(model.getInvoice_no());
										expressInfo.setMobile(model.getMobile());
										expressInfo.setProvinceName(model.getProvinceName());
										expressInfo.setOrder_id(model.getOrder_id());
										expressInfo.setOrder_amount(model.getOrder_amount());
										expressInfo.setShipping_id(model.getShipping_id());
										expressInfo.setProvince(model.getProvince());
										expressInfo.setCity(model.getCity());
										expressInfo.setDistrict(model.getDistrict());
										intent.setClass(getContextSafe(), ChangeExpressInfoActivity.class).putExtra("orderInfo", expressInfo);
										startActivityWithIntent(intent);
									}
								});
								break;
						}
						// RGB_565 uses two bytes per pixel instead of four, and fit with
						// centerCrop scales the thumbnail to the ImageView's size.
						Picasso.get().load(ImageUrlHelper.getFullUrl(model.getGoods_thumb())).
								fit().centerCrop().config(Bitmap.Config.RGB_565).placeholder(R.mipmap.no_image).into(iv_goodsimage);
						listContainer.addView(itemView);
					}
				}
				break;
			case 2:
				// Undoes the load-more increment so the next pull asks for the same page again.
				// For example, if page 3 fails pageIndex returns to 2, and the next load-more
				// requests page 3 again.
				if (pageIndex > 1)
					pageIndex--;
				Toast.makeText(getContextSafe(),msg.obj.toString(),Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void initViews(View root) {
		refreshLayout = root.findViewById(R.id.refresh_layout);
		listContainer = root.findViewById(R.id.list_conent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The first call builds the view, installs pull handling, registers the receiver and tries
		// the first load. Later calls return the same view, so rows and filter state survive a
		// view rebuild.
		if(rootView == null){

			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_goodsorder, container, false);
			initViews(rootView);
			setupRefresh();
			// Registered on the activity, and paired with the unregister in onDestroy.
			getActivity().registerReceiver(billReceiver, new IntentFilter("check_bill_success"));
			loadOrders();
		} else {
			// The cached view may still be attached to an old parent, and it has to be detached
			// before the framework can add it again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (billReceiver != null) {
			getActivity().unregisterReceiver(billReceiver);
		}
	}

	private void loadOrders() {

		// Only keys present in the map overwrite the fields, so omitted keys keep their earlier
		// values.
		if(filterParams!=null)
		{
			if(filterParams.containsKey("beginTime"))
				beginTime = filterParams.get("beginTime");
			if(filterParams.containsKey("endTime"))
				endTime = filterParams.get("endTime");
			if(filterParams.containsKey("searchCont"))
				searchContent = filterParams.get("searchCont");
			if(filterParams.containsKey("status"))
				status = filterParams.get("status");
		}
		// status starts empty, so nothing is requested until a filter supplies it, nor before the
		// view exists (onCreateView sends it then). Later reloads reuse the last filter values.
		if(this.status == null || this.status.isEmpty() || rootView == null) return;
		// Builds a form body such as
		// type=goodsOrderList&token=…&page=2&tp=<status>&beginTime=&endTime=&searchCont=… from the
		// current fields.
		StringBuilder postString = new StringBuilder();
		postString.append("type=goodsOrderList");
		postString.append("&token=" + AppConfig.token);
		postString.append("&page=" + this.pageIndex);
		postString.append("&tp=" + this.status);
		postString.append("&beginTime=" + beginTime);
		postString.append("&endTime=" + endTime);
		// Only the search text is URI-encoded; the other values are appended as they are.
		postString.append("&searchCont=" + Uri.encode(searchContent));

		// Sent to the MerchantsOrderManage route, with the reply delivered to dataHandler.
		super.sendRouteRequest(postString.toString(),"v2/Seller/controller/MerchantsOrderManage",dataHandler);
	}
	// 打开修改收货地址页面

	private void openModifyConsignee(GoodsOrderListModel model) {
		// Copies the address fields and order_id into a ModifyConsigneeModel, which is passed to
		// the address editor as the model extra.
		Intent intent = new Intent();
		ModifyConsigneeModel consigneeModel = new ModifyConsigneeModel();
		consigneeModel.setProvinceName(model.getProvinceName());
		consigneeModel.setProvince(model.getProvince());
		consigneeModel.setOrder_id(model.getOrder_id());
		consigneeModel.setMobile(model.getMobile());
		consigneeModel.setDistrict(model.getDistrict());
		consigneeModel.setCountyName(model.getCountyName());
		consigneeModel.setConsignee(model.getConsignee());
		consigneeModel.setCityName(model.getCityName());
		consigneeModel.setCity(model.getCity());
		consigneeModel.setAddr(model.getAddr());
		intent.putExtra("model", consigneeModel);
		intent.setClass(getContextSafe(), ModifyConsingeeAddrActivity.class);
		startActivityWithIntent(intent);
	}

	/**
	 * A new filter always restarts at page 1, so the reply replaces the list. The request is
	 * skipped while the view is missing or the status is still empty.
	 */
	@Override
	public void applyFilter(Map<String, String> params) {
		pageIndex = 1;
		filterParams = params;
		loadOrders();
	}

	private void setupRefresh() {
		// PtrDefaultHandler2 adds load-more from the bottom alongside pull-to-refresh from the
		// top.
		refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshLayout.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The delayed runnable can run after the fragment has detached, and in
						// that case it does nothing.
						if (getActivity() == null) return;
						pageIndex = 1;
						// The header closes right away, and the reply arrives later through
						// dataHandler.
						refreshLayout.refreshComplete();
						loadOrders();
					}
				}, 1000);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Raises the page after the delay. Because pageIndex is then above 1, dataHandler
				// appends the reply's rows instead of replacing the list.
				refreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getActivity() == null) return;
						refreshLayout.refreshComplete();
						pageIndex += 1;
						loadOrders();
					}
				}, 1000);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh pull starts only when the content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Only passes the hint on. Unlike the crowdfunding list, loading here does not wait for
	 * visibility.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
}
