/*
 * Shows a list of product category names and tracks one selected position. The selected row is
 * drawn in the theme colour, larger and bold, and other rows are black and normal. Tapping a name
 * moves the selection and rebinds only the old and new rows. It then reports the tapped position
 * to IClassesPage.
 */
package com.ixredor.lucky.page.home;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.ixredor.lucky.R;
import com.ixredor.lucky.bean.ProductClasses;

import java.util.List;

/**
 * 商品分类适配器
 */
public class ClassesAdapter extends LoadMoreRecycleAdapter<ClassesAdapter.MyViewHolder> {

    //选中的分类的位置
    private int currentSelectedClassesPosition ;

    private List<ProductClasses> dataList;
    private IClassesPage iClassesPage;


    public ClassesAdapter(List<ProductClasses> dataList, IClassesPage iClassesPage) {
        super(dataList, false);
        this.dataList = dataList;
        this.iClassesPage = iClassesPage;
    }

    @Override
    public MyViewHolder createMViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_classes, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMViewHolder(MyViewHolder holder, final int position) {

        initViews(holder, position);

    }

    private void initViews(MyViewHolder holder, final int position) {


        ProductClasses classes = dataList.get(position);
        holder.tvName.setText(classes.getClasses_name());


        // Every bind sets color, size and typeface in both branches, because recycled holders keep
        // the style of the row they showed before.
        if(currentSelectedClassesPosition == position){

            holder.tvName.setTextColor(this.mContext.getResources().getColor(R.color.themeColor));
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimension(R.dimen.qb_px_36));
            holder.tvName.setTypeface(null, Typeface.BOLD);

        }else{
            holder.tvName.setTextColor(this.mContext.getResources().getColor(R.color.black));
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimension(R.dimen.qb_px_32));
            holder.tvName.setTypeface(null, Typeface.NORMAL);

        }


        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int oldPosition = currentSelectedClassesPosition;
                currentSelectedClassesPosition = position;

                // For example, with row 0 selected, tapping row 3 rebinds row 0 in the normal
                // style and row 3 in the selected style. Tapping the selected row rebinds it twice
                // and still fires selectClasses.
                notifyItemChanged(oldPosition);
                notifyItemChanged(currentSelectedClassesPosition);

                iClassesPage.selectClasses(position);

            }
        });

    }

    public int getCurrentPosition() {
        return currentSelectedClassesPosition;
    }

    public void setCurrentPosition(int currentSelectedClassesPosition) {
        // Only the stored index changes here; no row is notified, so the caller must refresh the
        // list for the new highlight to show.
        this.currentSelectedClassesPosition = currentSelectedClassesPosition;
    }


    @Override
    public int getItemType(int position) {
        return 0;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);

        }
    }

}
