/*
 * Shows a seller's comments page by page. loadComments sends a sellercommentlist request through
 * BaseFragment.sendRequest, and the handler turns the JSON in the reply's msg into one inflated
 * comment_item view per comment, appended to commentContainer. Pull-down refresh clears the
 * container and restarts at page 1. Pull-up raises pageNumber and appends the next page, and the
 * handler pulls pageNumber back when it passes totalpage. Unreplied comments get a reply button
 * that opens ReplyCommentActivity with the comment's order_id. The root view is kept when the view
 * is recreated, so loaded items survive.
 */
package app.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavex.seller.R;
import com.valtavex.seller.ReplyCommentActivity;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;
import java.util.Map;

import app.config.AppConfig;
import app.dialog.ImageDialog;
import app.util.ImageUrlHelper;
import app.util.JsonParser;

public class CommentListFragment extends BaseFragment {
    /**
     * Inflated once and reused; onCreateView detaches it from any old parent instead of inflating
     * again.
     */
    private View rootView;
    private LinearLayout commentContainer;
    /**
     * The 1-based page requested next. Refresh, load-more and the handler's clamp all change it.
     */
    private int pageNumber = 1;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Overwritten for each inflated item. Each listener is attached to the button current in that
     * iteration, so after a page the field holds the last item's button.
     */
    private Button replyButton;
    /**
     * Created on the main thread, so replies posted from BaseFragment's worker threads are handled
     * there. The getActivity check drops replies that arrive after the fragment is detached, when
     * getContext would be null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1:

                    //列表数据
                    Map<String, Object> map = JsonParser.toMap(msg.obj.toString());

                    //总页数为0
                    if (map.containsKey("totalpage")) {
                        // equals(0) compares against an Integer, so it matches only when the
                        // parser yields an Integer. A string "0" falls to the next check instead:
                        // with pageNumber 1, 0 < 1 sets pageNumber to 0 and shows the all-loaded
                        // toast.
                        if (map.get("totalpage").equals(0)) {
                            Toast.makeText(getContext(), "加载完毕!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //避免在加载完毕状态下多次下拉导致页数不断累加
                        if (Integer.parseInt(map.get("totalpage").toString()) < pageNumber) {
                            pageNumber = Integer.parseInt(map.get("totalpage").toString());
                            Toast.makeText(getContext(), "已加载完所有数据!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Items are appended after the existing ones; only onRefreshBegin and bindViews
                    // clear the container.
                    if (map.containsKey("allcomment")) {
                        // allcomment is re-parsed from its toString form, so that text must itself
                        // be valid JSON.
                        List<Map<String, Object>> commentList = JsonParser.parseList(map.get("allcomment").toString());


                        for (Map<String, Object> comment : commentList) {
                            View commentItemView = View.inflate(getContext(), R.layout.comment_item, null);
                            LinearLayout ratingLayout = (LinearLayout) commentItemView.findViewById(R.id.rating_layout);

                            LinearLayout replyNoLayout = (LinearLayout) commentItemView.findViewById(R.id.reply_no_layout);
                            LinearLayout replyYesLayout = (LinearLayout) commentItemView.findViewById(R.id.reply_yes_layout);

                            TextView timeText = (TextView) commentItemView.findViewById(R.id.time_text);
                            TextView contentText = (TextView) commentItemView.findViewById(R.id.content_text);
                            TextView replyStatusText = (TextView) commentItemView.findViewById(R.id.reply_status_text);
                            ImageView goodsThumb = (ImageView) commentItemView.findViewById(R.id.goods_thumb);
                            TextView goodsNameText = (TextView) commentItemView.findViewById(R.id.goods_name_text);
                            TextView orderNumberText = (TextView) commentItemView.findViewById(R.id.order_number_text);
                            TextView replyText = (TextView) commentItemView.findViewById(R.id.reply_text);
                            ImageView commentImageView = (ImageView) commentItemView.findViewById(R.id.comment_img);
                            replyButton = (Button) commentItemView.findViewById(R.id.reply_button);

                            if (comment.containsKey("goods_name")) {
                                goodsNameText.setText(comment.get("goods_name").toString());
                            }
                            if (comment.containsKey("order_sn")) {
                                orderNumberText.setText("订单号：" + comment.get("order_sn").toString());
                            }
                            //评分星级
                            if (comment.containsKey("comment_rank")) {
                                // Clears any stars already in the layout, then adds one
                                // rating_star view per rank point; a rank of 4 adds four stars.
                                // commentContainer is passed only for layout parameters, with
                                // attachToRoot false.
                                ratingLayout.removeAllViews();
                                for (int i = 0; i < Integer.parseInt(comment.get("comment_rank").toString()); i++) {
                                    View starView = LayoutInflater.from(getContext()).inflate(R.layout.rating_star, commentContainer, false);
                                    ratingLayout.addView(starView);
                                }
                            }
                            if (comment.containsKey("add_time")) {
                                timeText.setText(comment.get("add_time").toString());
                            }
                            //评论内容
                            if (comment.containsKey("content")) {
                                contentText.setText(comment.get("content").toString());

                            }
                            //评论图片
                            if (comment.containsKey("comment_img")) {
                                // Held as final so the click listener below opens the same full
                                // URL in an ImageDialog. Picasso fits and center-crops into the
                                // view, decoding to RGB_565 at two bytes per pixel instead of
                                // four.
                                final String imageUrl = ImageUrlHelper.getFullUrl(comment.get("comment_img").toString());
                                Picasso.get().load(imageUrl).placeholder(R.drawable.goods_loading).fit().centerCrop().config(Bitmap.Config.RGB_565).into(commentImageView);

                                commentImageView.setVisibility(View.VISIBLE);
                                //查看图片
                                commentImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ImageDialog imageDialog = new ImageDialog(getContext());

                                        imageDialog.loadImage(imageUrl);

                                        imageDialog.show();
                                    }
                                });
                            } else {
                                // Comments without comment_img show no image area and get no image
                                // click handler.
                                commentImageView.setVisibility(View.GONE);
                            }
                            //商品缩略图
                            if (comment.containsKey("goods_thumb")) {
                                String imageUrl = ImageUrlHelper.getFullUrl(comment.get("goods_thumb").toString());
                                Picasso.get().load(imageUrl).placeholder(R.drawable.goods_loading).fit().into(goodsThumb);

                            }
                            //回复状态
                            if (comment.containsKey("sellercontent")) {
                                // An empty sellercontent means not yet replied: the no-reply
                                // layout shows, the status reads unreplied, and only then does the
                                // button get a listener. A non-empty value fills replyText instead
                                // and leaves the button without a listener.
                                replyNoLayout.setVisibility(comment.get("sellercontent").toString().equals("") ? View.VISIBLE : View.GONE);
                                replyYesLayout.setVisibility(comment.get("sellercontent").toString().equals("") ? View.GONE : View.VISIBLE);
                                replyStatusText.setText(comment.get("sellercontent").toString().equals("") ? "未回复" : "已回复");
                                if (comment.get("sellercontent").toString().equals("")) {
                                    replyButton.setOnClickListener(new ReplyClickListener(comment.get("order_id").toString()));
                                } else {
                                    replyText.setText(comment.get("sellercontent").toString());
                                }
                            } else {
                                // A missing sellercontent is treated as unreplied. In both
                                // unreplied branches order_id must be present, since its toString
                                // is called directly and a missing key throws NullPointerException
                                // on the main thread.
                                replyButton.setOnClickListener(new ReplyClickListener(comment.get("order_id").toString()));
                                replyStatusText.setText("未回复");
                                replyNoLayout.setVisibility(View.VISIBLE);
                                replyYesLayout.setVisibility(View.GONE);
                            }

                            if (comment.containsKey("content")) {

                                contentText.setText(comment.get("content").toString());
                            }

                            commentContainer.addView(commentItemView);
                        }
                    }
                    break;
                case 2:
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Clears the container once at inflation, so the first page starts from an empty list.
     */
    private void bindViews(View rootView) {
        commentContainer = (LinearLayout) rootView.findViewById(R.id.comment_container);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_layout);
        commentContainer.removeAllViews();
    }

    /**
     * Sends nothing unless the fragment was created with arguments holding "status". pageNumber is
     * read at call time, so callers set it first. Example: status "1" on page 2 sends
     * token=<token>&type=sellercommentlist&status=1&page=2.
     */
    private void loadComments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("status")) {
                String param = "token=" + AppConfig.token + "&type=sellercommentlist&status=" + bundle.getString("status") + "&page=" + pageNumber;
                sendRequest(param, handler);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comment_list, container, false);
            bindViews(rootView);
            loadComments();

            initRefresh();
        } else {
            // The cached view may still be attached to its previous container. Adding a view that
            // already has a parent throws IllegalStateException, so it is removed first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            //把rootView从父布局里移除
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * 初始化刷新组件
     */
    private void initRefresh() {

        // checkCanDoRefresh allows pull-down only when the content is scrolled to the top.
        // onRefreshBegin reloads from page 1, and onLoadMoreBegin fetches the next page.
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {

                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, headerView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

                // The work runs one second after the gesture, on the main thread via postDelayed.
                // refreshComplete is called before the request is sent, so the indicator closes
                // without waiting for data.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (commentContainer != null) {
                            commentContainer.removeAllViews();
                        }
                        // Reset after clearing, so the reply for page 1 rebuilds the list from
                        // empty.
                        pageNumber = 1;
                        refreshLayout.refreshComplete();
                        loadComments();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        //页码+1
                        pageNumber++;
                        // Example: at page 2 a pull-up requests page 3. If the server reports
                        // fewer pages, the handler pulls the number back.
                        loadComments();
                    }
                }, 1000);
            }
        });

    }


    //回复评论
    private class ReplyClickListener implements View.OnClickListener {
        /**
         * Held per item, so each button opens the reply screen for its own comment.
         */
        private String orderId;

        public ReplyClickListener(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // ReplyCommentActivity receives the id under the "order_id" extra.
            intent.setClass(getContext(), ReplyCommentActivity.class).putExtra("order_id", orderId);
            startActivity(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
