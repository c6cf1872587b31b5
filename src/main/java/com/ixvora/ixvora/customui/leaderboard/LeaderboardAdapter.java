/*
 * Turns a list of LeaderboardEntry objects into RecyclerView rows whose child views are built in
 * code inside an inflated row layout. onCreateViewHolder adds a serial-number text, a profile
 * image, a name, three popper icons and a points text, giving each an id and styling read through
 * ResourceHelper. The ViewHolder then finds these views by the same ids. onBindViewHolder fills a
 * recycled row from the entry at its position and resets every view an earlier binding may have
 * changed. It loads the profile picture asynchronously through Glide and applies the result only
 * if the row still shows the same entry.
 */
package com.ixvora.ixvora.customui.leaderboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixvora.ixvora.R;
import com.ixvora.ixvora.customui.GlideHelper;
import com.ixvora.ixvora.helper.ResourceHelper;
import com.ixvora.ixvora.utils.BitmapUtils;
import com.ixvora.ixvora.utils.Logger;

import java.util.ArrayList;

public class LeaderboardAdapter
        extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder>{

    /**
     * Held by reference, not copied, so getItemCount and binding see whatever the owner later puts
     * in this list; the owner still has to notify the adapter of changes.
     */
    private ArrayList<LeaderboardEntry> entries;
    private Context context;
    /**
     * Resolves the configurable colours, sizes, fonts and suffix text by key; it is built once per
     * adapter from the constructor's context.
     */
    private ResourceHelper config;

    LeaderboardAdapter(Context context, ArrayList<LeaderboardEntry> leaderboardEntries){
        this.entries = leaderboardEntries;
        this.context = context;
        this.config = new ResourceHelper(this.context);

    }

    /**
     * Builds one row with five children whose widths are 0 and whose weights, 0.4 (serial) + 0.8
     * (image box) + 1.5 (name) + 1.3 (poppers) + 1.0 (points) = 5.0, match the weight sum, so each
     * child takes that fraction of the row width.
     */
    @Override
    public LeaderboardViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // Create a new view.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leaderboard_row_layout, parent, false);
        LinearLayout parentLayout = view.findViewById(R.id.lb_row_main_ll);
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);
        parentLayout.setBackgroundColor(Color.TRANSPARENT);
        parentLayout.setWeightSum(5f);
        parentLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Replaces the transparent colour set just before, so the bottom-border drawable is the
        // only background left.
        parentLayout.setBackground(context.getResources().getDrawable(R.drawable.bottom_border));
        //to set typeface for textViews of parent layout.
        Typeface tf = config.getTypeface("ir_custom_font_typeface");

        // Serial no. textView
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.4f);
        TextView serialNoView = new TextView(context);
        serialNoView.setLayoutParams(layoutParams);
        serialNoView.setTextColor(config.getColorOrDefault("ir_lb_list_sno_text_color", "#000000"));
        // These ids are what LeaderboardViewHolder looks the views up by; changing one here
        // without changing it there leaves that holder field null when the row is bound.
        serialNoView.setId(R.id.ir_lb_sno_tv);
        //set text size of SNO textView
        serialNoView.setTextSize(config.getPositiveIntegerOrDefault("ir_lb_list_sno_text_size",17));
        //set typeface for SNO text
        serialNoView.setTypeface(tf, config.getFontStyle("ir_lb_list_sno_text_style", 0));

        parentLayout.addView(serialNoView);

        // Image linear layout
        layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,0.8f);
        // The picture sits in its own weighted box, so a fixed-size image occupies a slot that
        // scales with the row width.
        LinearLayout imageLayout = new LinearLayout(context);
        imageLayout.setLayoutParams(layoutParams);
        parentLayout.addView(imageLayout);
        imageLayout.setBackgroundColor(Color.TRANSPARENT);


        // Image view for profile pic
        ImageView imageView = new ImageView(context);
        // The picture size is fixed in dp (45 by 45 unless configured) and converted to pixels,
        // independent of the 0.8 weight of its box.
        layoutParams =
                new LinearLayout.LayoutParams(config.dpToPx(config.getIntegerOrDefault("ir_lb_list_profile_img_width", 45)), config.dpToPx(config.getIntegerOrDefault("ir_lb_list_profile_img_height", 45)));
        imageView.setLayoutParams(layoutParams);
        imageView.setId(R.id.ir_lb_profile_pic_iv);

        imageLayout.addView(imageView);

        // Name textView
        layoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1.5f);
        TextView nameView = new TextView(context);
        nameView.setLayoutParams(layoutParams);
        nameView.setId(R.id.ir_lb_name_tv);
        parentLayout.addView(nameView);
        //set text size
        nameView.setTextSize(config.getPositiveIntegerOrDefault("ir_lb_list_name_text_size",17));
        //set text color
        nameView.setTextColor(config.getColorOrDefault("ir_lb_list_name_text_color", "#000000"));
        //set typeface for name text
        nameView.setTypeface(tf, config.getFontStyle("ir_lb_list_name_text_style", 0));

        // Popper layout
        LinearLayout popperLayout = new LinearLayout(context);
        layoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1.3f);

        popperLayout.setLayoutParams(layoutParams);
        parentLayout.addView(popperLayout);

        // All three poppers share these sizes, and the gap is a right margin on the first two
        // only, so with the defaults the strip is 22 + 5 + 22 + 5 + 22 = 76 dp wide.
        int popperHeight = config.dpToPx(config.getIntegerOrDefault("ir_lb_list_party_popper_img_height", 22));
        int popperWidth =  config.dpToPx(config.getIntegerOrDefault("ir_lb_list_party_popper_img_width", 22));
        int gap =          config.dpToPx(config.getIntegerOrDefault("ir_lb_list_gap_between_poppers", 5));

        // Popper image views
        ImageView popperIv1 = new ImageView(context);
        layoutParams =
                new LinearLayout.LayoutParams(popperWidth, popperHeight);
        layoutParams.rightMargin = gap;
        popperIv1.setLayoutParams(layoutParams);
        popperIv1.setId(R.id.ir_lb_popper_iv1);
        popperLayout.addView(popperIv1);

        ImageView popperIv2 = new ImageView(context);
        layoutParams =
                new LinearLayout.LayoutParams(popperWidth, popperHeight);
        layoutParams.rightMargin = gap;
        popperIv2.setLayoutParams(layoutParams);
        popperIv2.setId(R.id.ir_lb_popper_iv2);
        popperLayout.addView(popperIv2);

        ImageView popperIv3 = new ImageView(context);
        layoutParams = new LinearLayout.LayoutParams(popperWidth, popperHeight);
        popperIv3.setLayoutParams(layoutParams);
        popperIv3.setId(R.id.ir_lb_popper_iv3);
        popperLayout.addView(popperIv3);

        // Points textView
        layoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
        TextView pointsView = new TextView(context);
        pointsView.setLayoutParams(layoutParams);
        pointsView.setId(R.id.ir_lb_points_tv);
        parentLayout.addView(pointsView);
        //set text size
        pointsView.setTextSize(config.getPositiveIntegerOrDefault("ir_lb_list_points_text_size",17));
        //set typeface for points text
        pointsView.setTypeface(tf, config.getFontStyle("ir_lb_list_points_text_style", 0));
        //set text color
        pointsView.setTextColor(config.getColorOrDefault("ir_lb_list_points_text_color", "#000000"));

        return new LeaderboardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LeaderboardViewHolder holder, int position) {

        // The entry is stored on the holder first because the Glide callback below compares
        // against it to detect that the row was rebound.
        holder.entry = entries.get(position);

        // Tagging the row with its holder lets code that only has the row view reach the holder
        // and its entry through getTag.
        holder.mainLayout.setTag(holder);
        holder.serialNoView.setText(String.valueOf(holder.entry.serialNo));

        final LeaderboardEntry boundEntry = holder.entry;
        // Resets the row to the default picture at once, so a recycled row does not keep showing
        // the previous bitmap while the new one loads.
        holder.profileImageView.setImageResource(R.drawable.profile);
        try {
            // The request is started with submit() rather than into an ImageView, so the listener
            // does the display work; an exception thrown while building the request is logged by
            // the catch below, and the row keeps the default picture.
            GlideHelper.with(context).asBitmap().placeholder(context.getResources().getDrawable(R.drawable.profile)).load(holder.entry.profileUrl).addListener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false leaves Glide's own failure handling in place, and the row
                    // keeps the default image set above.
                    Logger.log(Logger.LogLevel.ERROR, "IR-LBLA", "Error1 = " + e, 0);
                    return false;
                }

                @Override
                public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Posting to the main looper makes sure the ImageView is touched on the UI
                    // thread, whatever thread Glide calls back on.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Identity check against the entry captured at bind time. Example: the
                            // row shows entry A, scrolls away and is rebound to B; A's late bitmap
                            // fails this test, and B's picture is left alone.
                            if (holder.entry == boundEntry) {
                                holder.profileImageView.setImageBitmap(BitmapUtils.getRoundedBitmap(bitmap, 55));
                            }
                        }
                    });
                    return false;
                }
            }).submit();
        } catch (Exception e) {
            Logger.log(Logger.LogLevel.ERROR, "IR-LBLA", "Error2 = " + e, 0);
        }
        holder.nameView.setText(holder.entry.name);
        // All three poppers are cleared and the second and third are made visible again, undoing
        // whatever an earlier binding of this recycled row set.
        holder.popperView1.setImageDrawable(null);
        holder.popperView2.setImageDrawable(null);
        holder.popperView3.setImageDrawable(null);
        holder.popperView2.setVisibility(View.VISIBLE);
        holder.popperView3.setVisibility(View.VISIBLE);
        // A popperCount of 1 hides icons 2 and 3, 2 shows two icons and hides the third, and 3
        // shows all three. Any other count shows only the first icon, while icons 2 and 3 stay
        // visible but empty and keep their space. With hasPoppers false, all three are blank but
        // still take space.
        if(holder.entry.hasPoppers){
            holder.popperView1.setImageResource(R.drawable.popper);

            if(holder.entry.popperCount == 1){
                holder.popperView2.setVisibility(View.GONE);
                holder.popperView3.setVisibility(View.GONE);
            }
            if(holder.entry.popperCount == 2){
                holder.popperView2.setImageResource(R.drawable.popper);
                holder.popperView3.setVisibility(View.GONE);
            }

            if(holder.entry.popperCount == 3){
                holder.popperView2.setImageResource(R.drawable.popper);
                holder.popperView3.setImageResource(R.drawable.popper);
            }
        }

        // The suffix is read again on every bind. Example: 120 points with the suffix "pts" shows
        // "120 pts", and a null suffix shows just "120".
        String pointsSuffix = config.getStringOrNull("ir_lb_points_append_text");
        holder.pointsView.setText(pointsSuffix == null ? String.valueOf(holder.entry.points) : String.valueOf(holder.entry.points).concat(" ").concat(pointsSuffix));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Provide a reference to the type of views that your are using (custom ViewHolder)
     */
    static class LeaderboardViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each view field is found by id in the constructor, so onCreateViewHolder must have
         * created every one of these views.
         */
        ImageView profileImageView;
        ImageView popperView1;
        ImageView popperView2;
        ImageView popperView3;

        TextView serialNoView;
        TextView nameView;
        TextView pointsView;

        LinearLayout mainLayout;

        /**
         * The entry last bound to this holder; the async image callback compares it by identity
         * before drawing.
         */
        LeaderboardEntry entry;

        /**
         * Runs once per created row, so the id lookups happen only at creation, and binding reuses
         * these references.
         */
        LeaderboardViewHolder(View v) {
            super(v);

            mainLayout = v.findViewById(R.id.lb_row_main_ll);
            serialNoView = v.findViewById(R.id.ir_lb_sno_tv);
            profileImageView = v.findViewById(R.id.ir_lb_profile_pic_iv);
            nameView = v.findViewById(R.id.ir_lb_name_tv);
            popperView1 = v.findViewById(R.id.ir_lb_popper_iv1);
            popperView2 = v.findViewById(R.id.ir_lb_popper_iv2);
            popperView3 = v.findViewById(R.id.ir_lb_popper_iv3);
            pointsView = v.findViewById(R.id.ir_lb_points_tv);
        }
    }
}
