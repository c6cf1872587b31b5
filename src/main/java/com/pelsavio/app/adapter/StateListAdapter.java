/*
 * Shows a list of states as selectable cards, each with its image and Hindi name, and outlines the
 * chosen one. The slug saved under "user_selected_state" is read once in the constructor and
 * compared while binding, so a state picked earlier shows as selected and fills the public
 * getters. Tapping a row that has both a name and a slug stores its name, slug and id in shared
 * preferences and records the state as an analytics user property. It then opens
 * CitySelectionActivity with the screen extras given to the constructor and rebinds every row so
 * the outline moves.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.activity.CitySelectionActivity;
import com.pelsavio.app.analytics.FirebaseAnalyticsTracker;
import com.pelsavio.app.listener.onStateClickedListener;
import com.pelsavio.app.model.citylist.StateAsset;
import com.pelsavio.app.utils.ImageLoaderUtils;

import java.util.List;

import sdk.utils.wd.utils.SharedPreferenceManager;

public class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.PlaceViewHolder> {

    private Context mContext;
    private List<StateAsset> stateAssetList;
    private onStateClickedListener stateClickedListener;
    /**
     * Set only to true, and only while binding a row whose slug matches the saved slug; after that
     * it stays true for the life of the adapter.
     */
    private boolean isStateSelected = false;
    /**
     * The selected name, slug and id stay empty until a row matching alreadySelectedStateSlug is
     * bound, so reading them before that row is bound gives empty strings.
     */
    private String selectedState = "";
    private String selectedStateSlug = "";
    private String selectedStateId = "";
    /**
     * Slug of the state shown as chosen, compared case-insensitively while binding; it starts as
     * the saved preference and is replaced by the slug of each accepted tap.
     */
    private String alreadySelectedStateSlug;
    /**
     * Adapter position of the last accepted tap, or -1 before any tap; it is compared with the
     * bound position to pick the border.
     */
    private int selected_position = -1;
    private String mFromScreen = "";
    private String SCREEN_COME_CHECK = "";

    class PlaceViewHolder extends RecyclerView.ViewHolder {

        ImageView stateImage;
        TextView stateTitle;
        RelativeLayout relativeLayout;

        PlaceViewHolder(View itemView) {

            super(itemView);
            relativeLayout = itemView.findViewById(R.id.item_layout);
            stateImage = itemView.findViewById(R.id.stateImage);
            stateTitle = itemView.findViewById(R.id.stateTitle);
        }
    }

    //getting the context and state list with constructor
    public StateListAdapter(Context mContext, List<StateAsset> stateAssetList, String fromScreen, String user_first_time_come) {
        this.mContext = mContext;
        this.stateAssetList = stateAssetList;
        this.alreadySelectedStateSlug = SharedPreferenceManager.getInstance(mContext).getString("user_selected_state", "");
        mFromScreen = fromScreen;
        // Both screen values go unchanged into the extras of the city selection launch.
        SCREEN_COME_CHECK = user_first_time_come;
    }

    public void setListener(onStateClickedListener stateClickedListener) {
        this.stateClickedListener = stateClickedListener;
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_state, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceViewHolder holder, final int position) {

        //getting the available state from the list
        if (stateAssetList != null && stateAssetList.size() > 0) {
            final StateAsset stateAsset = stateAssetList.get(position);

            //Setting images
            String url = "";
            // Both branches call the loader, so a recycled row always has its image replaced, with
            // an empty URL when the state has none.
            if (!TextUtils.isEmpty(stateAsset.getImgUrl())) {
                url = stateAsset.getImgUrl();
                ImageLoaderUtils.getInstance().showCityImage(mContext, url, holder.stateImage);
            } else {
                url = "";
                ImageLoaderUtils.getInstance().showCityImage(mContext, url, holder.stateImage);
            }

            //Setting state name
            if (!TextUtils.isEmpty(stateAsset.getStateNameHindi())) {
                holder.stateTitle.setText(stateAsset.getStateNameHindi());
            } else {
                holder.stateTitle.setText("");
            }

            //Setting the background of the clicked item
            if (selected_position == position) {
                // Here I am just highlighting the background
                holder.relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.city_selected_border));
            } else {
                holder.relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.city_unselected_border));
            }

            // A new listener is set on every bind and captures this row's asset and position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rows without a name or a slug ignore taps, so nothing is saved and no screen
                    // opens.
                    if (!TextUtils.isEmpty(stateAsset.getStateNameHindi()) && !TextUtils.isEmpty(stateAsset.getSlug())) {
                        selected_position = position;
                        FirebaseAnalyticsTracker.getInstance(mContext).setUserProperties("selected_state", stateAsset.getStateNameHindi());
                        // Replacing the slug lets the slug check below outline this row, and no
                        // longer the earlier saved state, once all rows rebind.
                        alreadySelectedStateSlug = stateAsset.getSlug();
                        SharedPreferenceManager.getInstance(mContext).saveString("selected_state", stateAsset.getStateNameHindi());
                        SharedPreferenceManager.getInstance(mContext).saveString("user_selected_state", stateAsset.getSlug());
                        SharedPreferenceManager.getInstance(mContext).saveString("user_selected_state_id", stateAsset.getId());
                        // Both steps run on each accepted tap: the activity starts first, then
                        // notifyDataSetChanged rebinds every row to refresh the outlines.
                        redirectToCitySelectionScreen();
                        notifyDataSetChanged();
                    }
                }
            });

            // Runs after the position check and overrides it, so a matching row is outlined even
            // while selected_position is -1; for example a saved slug "bihar" matches a row slug
            // "Bihar" on first display.
            if (!TextUtils.isEmpty(alreadySelectedStateSlug) && !TextUtils.isEmpty(stateAsset.getSlug()) && alreadySelectedStateSlug.equalsIgnoreCase(stateAsset.getSlug())) {

                setSelectedState(stateAsset.getStateNameHindi());
                setSelectedStateSlug(stateAsset.getSlug());
                setSelectedStateId(stateAsset.getId());
                setStateSelected(true);

                holder.relativeLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.city_selected_border));

                // The listener is told on every bind of the matching row, so it can be called many
                // times as the list scrolls or rebinds.
                if (stateClickedListener != null) {
                    stateClickedListener.onStateSelected(true);
                }
            }
        }
    }

    public boolean isStateSelected() {
        return isStateSelected;
    }

    private void setStateSelected(boolean stateSelected) {
        isStateSelected = stateSelected;
    }

    public String getSelectedState() {
        return selectedState;
    }

    private void setSelectedState(String selectedState) {
        this.selectedState = selectedState;
    }

    public String getSelectedStateSlug() {
        return selectedStateSlug;
    }

    public void setSelectedStateSlug(String slug) {
        selectedStateSlug = slug;
    }

    public void setSelectedStateId(String id) {
        selectedStateId = id;
    }

    public String getSelectedStateId() {
        return selectedStateId;
    }

    @Override
    public int getItemCount() {
        // The list is read here with no null check, so the adapter needs a non-null list.
        return stateAssetList.size();
    }

    /**
     * This function redirect user to selected city screen
     */
    private void redirectToCitySelectionScreen() {
        // The adapter's context starts the activity, so it must be a context that can launch
        // activities.
        Intent intent = new Intent(mContext, CitySelectionActivity.class);
        intent.putExtra("launch_from", mFromScreen);
        intent.putExtra("USER_FIRST_TIME_COME", SCREEN_COME_CHECK);
        mContext.startActivity(intent);
    }
}
