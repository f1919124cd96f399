/*
 * Shows feature rows in a RecyclerView, each with an icon, a title and a description. The
 * constructor reads three parallel resource arrays once into PremiumItemModel objects.
 * onBindViewHolder then copies the model at each position into the views that ItemViewHolder found
 * when the row layout was inflated.
 */
package com.dalsafen.photovault.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.photovault.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1> Adapter to show  features of PhotoVault</h1>
 */
public class PremiumFeatureItemAdapter extends RecyclerView.Adapter<PremiumFeatureItemAdapter.ItemViewHolder> {
    public Context context;
    /**
     * Filled once by loadItems in the constructor; its size, which comes from the icons array, is
     * what getItemCount reports.
     */
    public List<PremiumItemModel> items;

    /**
     * constructor
     * @param context context used to load the resources
     */
    public PremiumFeatureItemAdapter(Context context) {
        this.context = context;
        loadItems(context.getResources());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * load all the app related information like icon, title,description etc
     */
    public final void loadItems(Resources resources) {
        // The three arrays are read with the same index, but the loop is bounded only by the
        // number of icons. With 5 icons, 5 titles and 5 descriptions, the result is 5 rows, with
        // title i and description i paired with icon i.
        TypedArray appIcons = resources.obtainTypedArray(R.array.icons);
        TypedArray appTitles = resources.obtainTypedArray(R.array.title);
        TypedArray appDescriptions = resources.obtainTypedArray(R.array.description);

        items = new ArrayList<PremiumItemModel>(appIcons.length());

        for (int i = 0; i < appIcons.length(); i++) {
            // getResourceId gives -1 when an icons entry is not a resource reference.
            PremiumItemModel model = new PremiumItemModel(appIcons.getResourceId(i, -1), appTitles.getString(i),
                    appDescriptions.getString(i));
            items.add(model);
        }
        // Each TypedArray must be recycled after use. The values are copied into the models first,
        // so recycling happens only after the loop.
        appIcons.recycle();
        appTitles.recycle();
        appDescriptions.recycle();

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The title and description views come through ItemViewHolder's static accessors, while
        // the icon view is read from the field directly.
        ItemViewHolder.getTitleView(holder).setText(items.get(position).getTitle());
        ItemViewHolder.getDescriptionView(holder).setText(items.get(position).getDescription());
        holder.appIcon.setImageResource(items.get(position).getIconResId());

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v= LayoutInflater.from (parent.getContext ()).inflate (R.layout.upgradetopremium_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(v);

        return holder;
    }

    /**
     *
     * Model class to set the information of the app
     */
    public class PremiumItemModel {
        /**
         * Plain holder for one row's values; it is created only in loadItems and read only in
         * onBindViewHolder.
         */
        public int iconResId;
        public String title;
        public String description;

        public PremiumItemModel( int iconResId, String title, String description) {
            this.iconResId = iconResId;
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the view
     * tree each time a row is reused.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView titleView;
        public TextView descriptionView;

        public ItemViewHolder(View v) {
            super(v);

            appIcon = v.findViewById(R.id.app_icon);
            titleView = v.findViewById(R.id.title);
            descriptionView = v.findViewById(R.id.des);
        }

        /**
         * Returns the holder's field; the holder is passed as an argument rather than used as the
         * receiver.
         */
        public static TextView getTitleView(ItemViewHolder holder) {
            return holder.titleView;
        }

        public static TextView getDescriptionView(ItemViewHolder holder) {
            return holder.descriptionView;
        }
    }
}
