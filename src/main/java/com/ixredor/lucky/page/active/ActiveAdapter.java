/*
 * Shows a list of ActiveInfo entries, one image per row loaded from its pic_url, and passes a tap
 * on that image to an ActiveAction. The list is the caller's own instance, kept as dataList and
 * also given to the LoadMoreRecycleAdapter superclass, so the caller refreshes the rows by
 * changing that list and then notifying this adapter.
 */
package com.ixredor.lucky.page.active;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.code.utils.GlideUtil;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.ActiveInfo;

import java.util.List;

public class ActiveAdapter extends LoadMoreRecycleAdapter<ActiveAdapter.MyViewHolder> {

    private List<ActiveInfo> dataList;

    private ActiveAction activeAction;

    public ActiveAdapter(List<ActiveInfo> dataList, ActiveAction activeAction) {
        super(dataList);
        this.dataList = dataList;
        this.activeAction = activeAction;
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same layout, so a single view type of 0 is returned.
        return 0;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_actvie_info,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder myViewHolder, int position) {

        // The entry is captured as final so the listener below reports the entry this row was
        // bound to; because holders are reused, each bind replaces the previous listener.
        final ActiveInfo activeInfo = dataList.get(position);

        GlideUtil.loadPic(mContext,activeInfo.getPic_url(),myViewHolder.imv);

        myViewHolder.imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeAction.onClickActive(activeInfo);
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView imv;


        public MyViewHolder(View itemView) {
            super(itemView);
            imv = itemView.findViewById(R.id.imv);
        }
    }
}
