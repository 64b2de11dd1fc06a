/*
 * Shows the tracking steps of a shipment as a vertical list of inflated rows. The steps come
 * either ready-made from the launching intent or from a server query by order id, whose JSON reply
 * reaches messageHandler and is parsed before showSteps draws it. clearSteps must run first
 * because it looks up stepContainer, which showSteps then fills. expressResult is the state both
 * paths set before drawing.
 */
package com.valtavex.seller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.valtavex.seller.models.ExpressResultModel;
import com.valtavex.seller.models.ExpressResultStatusModel;

import app.config.AppConfig;

import java.util.Map;

import app.util.JsonParser;

public class ExpressDetailsActivity extends SellerBaseActivity {

    private ExpressResultModel expressResult;
    private LinearLayout stepContainer;
    /**
     * These row views are reassigned for every inflated step, so after showSteps they point at the
     * last row's views.
     */
    private ImageView iconView;
    private TextView statusText;
    private TextView timeText;
    private View lineView;

    private void clearSteps() {
        stepContainer = (LinearLayout) findViewById(R.id.step_container);
        stepContainer.removeAllViews();
    }

    private void showSteps() {
        // An empty step list adds no rows and leaves the container blank.
        if (expressResult.getList().size() > 0) {
            int index = 0;
            for (ExpressResultStatusModel step : expressResult.getList()) {
                // Inflating with attachToRoot false gives the row the container's layout
                // parameters. addView then appends it, so rows appear in list order with index 0
                // on top.
                View stepLayout = LayoutInflater.from(this).inflate(R.layout.item_express_details,
                        stepContainer, false);
                stepContainer.addView(stepLayout);
                iconView = (ImageView) stepLayout.findViewById(R.id.icon);
                statusText = (TextView) stepLayout.findViewById(R.id.status);
                timeText = (TextView) stepLayout.findViewById(R.id.time);
                lineView = stepLayout.findViewById(R.id.line);

                statusText.setText(step.getStatus());
                timeText.setText(step.getTime());

                // the newest step is highlighted
                if (index == 0) {
                    statusText.setTextColor(getResources().getColor(R.color.shengdan));
                    timeText.setTextColor(getResources().getColor(R.color.shengdan));
                    iconView.setBackground(ContextCompat.getDrawable(this, R.drawable.point_icon));
                }

                expressResult.getList().size();

                index++;
            }
        }

    }

    /**
     * Runs on the main thread and dismisses the progress dialog for either message. What 1 carries
     * the JSON reply text in obj, and what 2 carries an error text that is shown as a toast.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    Map<String, Object> dataMap = JsonParser.toMap(msg.obj.toString());
                    // Only a "status" equal to the string "0" counts as success. Then "result" is
                    // parsed into the model and drawn; otherwise a no-data toast appears.
                    if (dataMap.containsKey("status") && dataMap.get("status").equals("0")) {
                        expressResult = JsonParser.fromJson(dataMap.get("result").toString(), ExpressResultModel.class);
                        showSteps();
                    } else {
                        Toast.makeText(ExpressDetailsActivity.this, "未查询到相关数据!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(ExpressDetailsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_express_details);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // At least one of the two extras is needed. If both are present, the ready-made result
        // under "expressNo" wins and no request is sent.
        if (!intent.hasExtra("expressNo") && !intent.hasExtra("orderId")) {
            Toast.makeText(this, "参数不齐", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        titleView.setText("物流详情");
        clearSteps();
        if(intent.hasExtra("expressNo")){
            expressResult = (ExpressResultModel) intent.getSerializableExtra("expressNo");
            showSteps();
        }else if (intent.hasExtra("orderId")) {
            queryExpress(intent.getStringExtra("orderId"));
        }
    }

    /**
     * Posts the order id, as given, with the session token to the order-management route; the
     * reply reaches messageHandler.
     */
    private void queryExpress(String orderId) {
        sendRouteRequest("token=" + AppConfig.token + "&orderID=" + orderId + "&type=getOrderExpressInfo", "v2/Seller/controller/MerchantsOrderManage", messageHandler);
    }
}
