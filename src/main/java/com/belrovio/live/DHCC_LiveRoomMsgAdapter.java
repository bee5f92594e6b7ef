/*
 * Renders chat rows from a list that the caller owns and shares. addData appends to that same list
 * and redraws, and scrollToBottom moves a given RecyclerView to the last row. Each row's text is
 * chosen by the message type alone.
 */
package com.belrovio.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.R;
import com.belrovio.base.DHCC_BaseImManager;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.util.DHCC_StringUtils;

import java.util.List;

/**
 * A live room's chat: texts as "nickname：text", a system notice (-1) as HTML, a viewer who left
 * as "nickname 离开了直播间". The room owns the list and drops its oldest messages itself.
 */
public class DHCC_LiveRoomMsgAdapter extends RecyclerView.Adapter<DHCC_LiveRoomMsgAdapter.Holder> {

    private final Context context;
    /**
     * Must not be null, because getItemCount calls size() on it without a check. The room changes
     * the same object, so its own changes need a notify call before rows update.
     */
    private final List<DHCC_LiveImMsgBean> dataList;

    public DHCC_LiveRoomMsgAdapter(Context context, List<DHCC_LiveImMsgBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void addData(DHCC_LiveImMsgBean bean) {
        dataList.add(bean);
        // notifyDataSetChanged redraws every row, so messages the owner dropped earlier disappear
        // here too.
        notifyDataSetChanged();
    }

    public void scrollToBottom(RecyclerView recyclerView) {
        // With no rows there is no last position, so this avoids scrolling to -1.
        if (getItemCount() > 0) {
            recyclerView.scrollToPosition(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.dhcc_item_live_room_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DHCC_LiveImMsgBean bean = dataList.get(position);
        String nickName = DHCC_StringUtils.nullToEmpty(bean.getNickName());
        // System notices go through HTML, so markup in the nickname or text takes effect; for
        // example "<b>x</b>" shows in bold.
        if (bean.getType() == -1) {
            holder.text.setText(HtmlCompat.fromHtml(nickName + "：" + DHCC_StringUtils.nullToEmpty(bean.getMsg()),
                    HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else if (bean.getType() == DHCC_BaseImManager.MsgEventType.USER_QUIT) {
            // A leave notice ignores msg and shows only the nickname.
            holder.text.setText(nickName + " 离开了直播间");
        } else {
            // Every other type, including the user's own text (0), shows as plain text joined by a
            // full-width colon.
            holder.text.setText(nickName + "：" + DHCC_StringUtils.nullToEmpty(bean.getMsg()));
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.live_msg_text);
        }
    }
}
