/*
 * Shows a list of cities, one row per CityAsset with its Hindi name, and tracks one selected city.
 * Selection is kept in two places: selected_position, which taps set, and alreadySelectedCitySlug,
 * which starts from the "user_selected_region" preference and is then overwritten by taps. Each
 * tap updates these fields and calls notifyDataSetChanged. The rebind of the matching row then
 * copies its name, slug and id into the fields the getters return. The optional listener hears
 * each selection change, both from taps and from binding the row whose slug matches.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.listener.onCityClickedListener;
import com.pelsavio.app.model.citylist.CityAsset;

import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.PlaceViewHolder> {

    private Context mContext;
    private List<CityAsset> mCityAssetList;
    private boolean isPlaceSelected=false;
    private onCityClickedListener cityClickedListener;
    /**
     * These hold the selected row's name, slug and id as recorded during binding. They are not
     * cleared when the row is deselected, so callers should check isPlaceSelected before trusting
     * them.
     */
    private String selectedCity="", selectedCitySlug = "", selectedCityId = "", alreadySelectedCitySlug;
    /**
     * -1 means no row is selected by position.
     */
    private int selected_position = -1;

    public CityListAdapter(Context context, List<CityAsset> cityAssets) {
        this.mContext = context;
        this.mCityAssetList = cityAssets;
        // Lets a city saved earlier show as selected on first display, before any tap.
        alreadySelectedCitySlug= SharedPreferenceManager.getInstance(mContext).getString("user_selected_region", "");
    }

    public void setCityClickedListener(onCityClickedListener cityClickedListener) {
        this.cityClickedListener = cityClickedListener;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_city, parent, false);
        return new PlaceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder holder, final int position) {
        if (mCityAssetList!=null && mCityAssetList.size()>0)
        {
            final CityAsset cityAsset= mCityAssetList.get(position);

            if (!TextUtils.isEmpty(cityAsset.getCityNameHindi()))
                holder.cityTitle.setText(cityAsset.getCityNameHindi());
            else
                holder.cityTitle.setText("");

            // The row tapped last records its details here, so the getters reflect a tap only
            // after the rebind that follows it.
            if (selected_position == position)
            {
                if (!TextUtils.isEmpty(cityAsset.getCityNameHindi()))
                    setSelectedCity(cityAsset.getCityNameHindi());
                else
                    setSelectedCity("");

                if (!TextUtils.isEmpty(cityAsset.getSlug()))
                    setSelectedCitySlug(cityAsset.getSlug());
                else
                    setSelectedCitySlug("");

                setSelectedCityId(cityAsset.getId());
                holder.relativeLayout.setBackground(ContextCompat.getDrawable(mContext,R.drawable.state_selected_background));
                holder.cityTitle.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            }
            else{
                holder.relativeLayout.setBackground(ContextCompat.getDrawable(mContext,R.drawable.state_unselected_background));
                holder.cityTitle.setTextColor(ContextCompat.getColor(mContext,R.color.state_title_color));
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping the selected row again turns it off. With row 2 selected, a second
                    // tap on row 2 sets selected_position to -1, clears the slug and reports
                    // false. A tap on row 5 instead moves both markers to row 5 and reports true.
                    if (position == selected_position){
                        setPlaceSelected(false);
                        selected_position =-1;
                        alreadySelectedCitySlug = "";
                        if (cityClickedListener!=null)
                            cityClickedListener.onCitySelected(false);
                    }
                    else {
                        setPlaceSelected(true);
                        alreadySelectedCitySlug = cityAsset.getSlug();
                        selected_position = position;
                        if (cityClickedListener!=null)
                            cityClickedListener.onCitySelected(true);
                    }

                    // Rebinds every row, so the previous row is repainted unselected and the new
                    // one gets its colours and records its details.
                    notifyDataSetChanged();
                }});

            // Runs after the position check, so a slug match repaints the row as selected even
            // when it was painted unselected above. The match ignores case and needs both slugs to
            // be non-empty. Because this runs on every bind of that row, the listener is told true
            // again each time the row is bound, not only on taps.
            if (!TextUtils.isEmpty(alreadySelectedCitySlug) && !TextUtils.isEmpty(cityAsset.getSlug()) && alreadySelectedCitySlug.equalsIgnoreCase(cityAsset.getSlug()))
            {
                setSelectedCity(cityAsset.getCityNameHindi());
                setSelectedCitySlug(cityAsset.getSlug());
                setSelectedCityId(cityAsset.getId());
                setPlaceSelected(true);

                holder.relativeLayout.setBackground(ContextCompat.getDrawable(mContext,R.drawable.state_selected_background));
                holder.cityTitle.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                if (cityClickedListener!=null)
                    cityClickedListener.onCitySelected(true);
            }
        }
    }

    public boolean isPlaceSelected() {
        return isPlaceSelected;
    }

    private void setPlaceSelected(boolean isSelected){
        this.isPlaceSelected =isSelected;
    }

    public String getSelectedCity() {
        return selectedCity;
    }

    private void setSelectedCity(String selectedCity) {
        this.selectedCity = selectedCity;
    }

    public String getSelectedCitySlug() {
        return selectedCitySlug;
    }

    public void setSelectedCitySlug(String selectedCitySlug) {
        this.selectedCitySlug = selectedCitySlug;
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    public String getSelectedCityId() {
        return selectedCityId;
    }

    @Override
    public int getItemCount() {
        return mCityAssetList.size();
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;
        TextView cityTitle;

        PlaceViewHolder(View itemview) {
            super(itemview);
            relativeLayout = itemview.findViewById(R.id.item_layout);
            cityTitle = itemview.findViewById(R.id.stateTitle);
        }
    }
}
