/*
 * Shows share candidates as cells that each hold either text or an image, plus a selection mark,
 * and lets the user toggle selection by tapping. Selection is stored on the ShareBean objects
 * themselves, so any holder of those same beans can read which ones were picked.
 */
package com.ixredor.cps.page.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.GlideUtil;
import com.ixredor.cps.R;

import java.util.List;

public class ShareBeanAdapter extends LoadMoreRecycleAdapter<ShareBeanAdapter.MyViewHolder> {
    private List<ShareBean> dataList;

    public ShareBeanAdapter(List<ShareBean> dataList) {
        super(dataList);
        this.dataList=dataList;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_goods, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder holder, final int position) {
        final ShareBean shareBean = dataList.get(position);
        // Type 0 is a text entry; any other type is shown as an image loaded from its url, with a
        // placeholder while it loads.
        if (shareBean.getType() == 0) {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.imv.setVisibility(View.GONE);

            holder.tvContent.setText(shareBean.getContent());
        } else {
            holder.tvContent.setVisibility(View.GONE);
            holder.imv.setVisibility(View.VISIBLE);

            GlideUtil.loadPicWithPlaceholder(mContext, shareBean.getUrl(), R.drawable.placeholder, holder.imv);
        }

        // The mark is set on every bind because a recycled holder still carries the previous
        // item's icon.
        if (shareBean.isSelect()) {
            holder.imvSelect.setImageResource(R.drawable.ic_select);
        } else {
            holder.imvSelect.setImageResource(R.drawable.ic_unselect);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the bean and rebinds only this row so its icon updates.
                shareBean.setSelect(!shareBean.isSelect());
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // All rows share a single item type.
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imv;
        private TextView tvContent;
        private ImageView imvSelect;
        public MyViewHolder(View itemView) {
            super(itemView);
            imv =itemView.findViewById(R.id.imv);
            tvContent = itemView.findViewById(R.id.tvContent);
            imvSelect=itemView.findViewById(R.id.imvSelect);
        }
    }
}
