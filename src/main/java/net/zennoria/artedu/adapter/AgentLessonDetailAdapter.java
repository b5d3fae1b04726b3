/*
 * Lists commission rules for a sales channel and lets each row open a rule's detail screen, fetch
 * a share link, or close the rule. bindView fills a recycled row from a LessonSellChannelRule,
 * choosing flat or two-tier commission text by rule type and the share or close controls by
 * status. The share and close buttons hand the rule id to shareRuleLink and closeRule, which issue
 * GET requests through HttpUtils. A successful close reloads the owning fragment, so
 * setLessonDetailFragment must have been called before a close can succeed.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.MyAgentLessonDetailFragment2;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.LessonSellChannelRule;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.ShareMoreActivity;
import net.zennoria.artedu.ui.order.MyAgentLessonDetailInfoActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class AgentLessonDetailAdapter extends BaseListAdapter<LessonSellChannelRule> {
    /**
     * Not set by the constructor; the success path of closeRule calls reload on it.
     */
    private MyAgentLessonDetailFragment2 lessonDetailFragment;
    public AgentLessonDetailAdapter(Context context) {
        super(context);
    }

    public void setLessonDetailFragment(MyAgentLessonDetailFragment2 lessonDetailFragment) {
        this.lessonDetailFragment = lessonDetailFragment;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        DetailHolder holder = null;
        if (convertView == null) {
            holder = new DetailHolder();
            convertView = View.inflate(context, R.layout.item_my_agent_lesson_detail, null);
            holder.detailImage = (ImageView) convertView.findViewById(R.id.iv_chakanxiangqing);
            holder.type0RoyaltyText = (TextView) convertView.findViewById(R.id.tv_type0_royalty);
            holder.type1RoyaltyText = (TextView) convertView.findViewById(R.id.tv_type1_royalty);
            holder.tipText1 = (TextView) convertView.findViewById(R.id.tv_tishi1);
            holder.tipText2 = (TextView) convertView.findViewById(R.id.tv_tishi2);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.shareImage = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.closeImage = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.closeTypeText = (TextView) convertView.findViewById(R.id.tv_clost_type);
            holder.typeOneLayout = (LinearLayout) convertView.findViewById(R.id.ly_type1_all_view);
            convertView.setTag(holder);
        } else {
            holder = (DetailHolder) convertView.getTag();
        }
        // Optional views start hidden on every bind so a recycled row does not carry over the
        // previous rule's close button, close-type text or tier layout; the branches below switch
        // back on only what the current rule needs.
        holder.closeImage.setVisibility(View.GONE);
        holder.closeTypeText.setVisibility(View.GONE);
        holder.typeOneLayout.setVisibility(View.GONE);
        final LessonSellChannelRule rule = getItem(position);
        // Status 1 shows share and close; any other status shows the close-type text instead and
        // hides share.
        if (rule.status == 1) {
            holder.shareImage.setVisibility(View.VISIBLE);
            holder.closeImage.setVisibility(View.VISIBLE);
        } else {
            holder.closeTypeText.setVisibility(View.VISIBLE);
            holder.shareImage.setVisibility(View.GONE);
        }

        // Type 1 is two-tier: with taskCount 10 the first label names the first 10 orders and the
        // second starts from order 11, each tier with its own scale.
        if (rule.type == 1) {
            holder.typeOneLayout.setVisibility(View.VISIBLE);
            holder.tipText1.setText("前" + rule.taskCount + "单每单提成： ");
            holder.tipText2.setText("自第" + (rule.taskCount + 1) + "单后每单提成： ");
            // Scales are fractions turned into whole percents by multiplying by 100 and truncating
            // with intValue: 0.15 gives 15%, and 0.125 gives 12.5, shown as 12%.
            holder.type0RoyaltyText.setText(rule.pushMoneyScaleTBefore.multiply(new BigDecimal(100)).intValue() + "%");
            holder.type1RoyaltyText.setText(rule.pushMoneyScaleTAfter.multiply(new BigDecimal(100)).intValue() + "%");
        } else {
            // Any other type shows only the single pushMoneyScale on the first label.
            holder.tipText1.setText("每单提成： ");
            holder.type0RoyaltyText.setText(rule.pushMoneyScale.multiply(new BigDecimal(100)).intValue() + "%");
        }

        holder.timeText.setText("创建时间： " + DateUtils.formatYearMonthDayTime(rule.createTime));
        // Listeners are reattached on every bind so a recycled row acts on the rule now at this
        // position; each captures the final local rule.
        holder.detailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The detail screen receives the rule by its id under the key ruleId.
                bundle.putLong("ruleId", rule.id);
                MyAgentLessonDetailInfoActivity.start(context, bundle);
            }
        });
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareRuleLink(rule.id);
            }
        });
        holder.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeRule(rule.id);
            }
        });
        return convertView;
    }

    /**
     * Asks the server to close the rule by id; on failure the server message is toasted, on
     * success a confirmation is toasted and the fragment reloads its list so the row shows its new
     * status.
     */
    private void closeRule(long id) {
        HttpUtils.doGet("/lesson/sell/channel/close/rule?ruleId=" + id,
                null, new IHttpCallback<ResponseString>() {
                    @Override
                    public void onNetFail(int errorCode, String msg) {
                        ToastUtils.show(context, msg);
                    }

                    @Override
                    public void onNetSuccess(ResponseString data) {
                        ToastUtils.show(context, "关闭成功");
                        lessonDetailFragment.reload();
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }

    /**
     * Requests the share payload for the rule, converts it to ShareData and opens
     * ShareMoreActivity with it; a failed request only toasts the server message.
     */
    private void shareRuleLink(long id) {
        HttpUtils.doGet("/lesson/sell/channel/get/linkUrl?ruleId=" + id,
                null, new IHttpCallback<BaseDataResult<ShareData>>() {
                    @Override
                    public void onNetFail(int errorCode, String msg) {
                        ToastUtils.show(context, msg);
                    }

                    @Override
                    public void onNetSuccess(BaseDataResult dataResult) {
                        // The payload arrives as a fastjson JSONObject, so it is cast and mapped
                        // onto ShareData by fastjson.
                        ShareData shareData = JSON.toJavaObject((JSONObject) dataResult.data, ShareData.class);
                        Bundle bundle = new Bundle();
                        // The copy-link and Weibo flags are passed as false; the remaining keys
                        // carry the title, friends title, content, URL, icon, and Weibo text and
                        // image to the share screen.
                        bundle.putBoolean("key_is_copy_url", false);
                        bundle.putBoolean("key_weibo", false);
                        bundle.putString("key_share_content", shareData.content);
                        bundle.putString("key_share_title", shareData.title);
                        bundle.putString("key_share_titlefriends", shareData.titlefriends);
                        bundle.putString("key_share_url", shareData.shareurl);
                        bundle.putString("key_share_icon", shareData.shareicon);
                        bundle.putString("key_share_title_wb", shareData.webotext);
                        bundle.putString("key_is_share_image_wb", shareData.weboimage);
                        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, ShareMoreActivity.class);
                    }

                    @Override
                    public void onNetResult() {

                    }
                });
    }

    class DetailHolder {
        public ImageView detailImage;
        public TextView type0RoyaltyText;
        public TextView tipText1;
        public TextView tipText2;
        public TextView type1RoyaltyText;
        public TextView timeText;
        public ImageView shareImage;
        public ImageView closeImage;
        public TextView closeTypeText;
        public LinearLayout typeOneLayout;
    }
}
