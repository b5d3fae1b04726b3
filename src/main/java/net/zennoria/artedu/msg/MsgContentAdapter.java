/*
 * Renders chat messages in a list: each row gets a holder once and reuses it, the message's
 * content is parsed from JSON with fastjson, and only content type 1 is shown, as a two-color HTML
 * line of sender name and text. Any other type leaves the row's text empty.
 */
package net.zennoria.artedu.msg;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import net.zennoria.artedu.adapter.BaseListAdapter;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.model.response.MsgInterContentBean;
import net.zennoria.artedu.model.response.MsgInterContentData;
import net.zennoria.artedulib.R;

public class MsgContentAdapter extends BaseListAdapter<MsgInterContentBean> {
    public MsgContentAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list passes no recycled view; the holder is kept in the
        // view's tag so later binds skip findViewById.
        if(view == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.layout_msg_inter_item, null);
            holder.textView = (TextView) view.findViewById(R.id.tv_msg_content);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        final MsgInterContentBean bean = getItem(position);
        DateUtils.formatTime(bean.createTime);

        // msgContent is itself a JSON string, so each bean carries a second, nested payload that
        // is parsed again on every bind.
        MsgInterContentData content = JSON.parseObject(bean.msgContent, MsgInterContentData.class);
        if(content.contentType == 1){
            // user text is escaped so it cannot inject markup into the HTML template
            String textMsg = "<font size=\"10\" color=\"#1fe095\">"+TextUtils.htmlEncode(String.valueOf(bean.fromUserName))+"：</font>"
                    +"<font size=\"10\" color=\"#ffffff\">"+ TextUtils.htmlEncode(String.valueOf(content.content))+"</font>";
            // A recycled row whose message type is not 1 is cleared in the else branch.
            holder.textView.setText(Html.fromHtml(textMsg));
        }else{
            holder.textView.setText("");
        }

        return view;
    }

    class ViewHolder{
        public TextView textView;
    }
}
