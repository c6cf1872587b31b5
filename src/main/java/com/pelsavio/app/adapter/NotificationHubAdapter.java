/*
 * Fills each row of a notification list from a list of ContentData and routes a tap on the row
 * card to the right screen. The icon or thumbnail shown depends on the row's notification type.
 * onCreateViewHolder inflates the same layout for every row, and the holder caches its views.
 * onBindViewHolder reads the item at the given position, sets text and images, and installs a
 * click listener. That listener opens an article or video screen, the user's profile screen, or an
 * external link through the three private launch helpers. The adapter keeps the caller's list and
 * context and reads them on every bind and tap.
 */
package com.pelsavio.app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.app.R;
import com.pelsavio.app.activity.ArticleConsumptionActivity;
import com.pelsavio.app.activity.UserProfileActivity;
import com.pelsavio.app.activity.VideoConsumptionActivity;
import com.pelsavio.app.model.common.ContentData;
import com.pelsavio.app.utils.ImageLoaderUtils;

import java.util.List;

import sdk.utils.wd.utils.ValidationUtility;

public class NotificationHubAdapter extends RecyclerView.Adapter<NotificationHubAdapter.NotificationViewHolder> {


    private Context mContext;

    /**
     * Stored as the caller's list, so the row count and binding follow that list; RecyclerView
     * only redraws after the usual notify calls.
     */
    private List<ContentData> notificationDataList;

    public NotificationHubAdapter(Context context, List<ContentData> notificationDataList) {
        this.mContext = context;
        this.notificationDataList = notificationDataList;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // Inflates against the parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewtype_notification_hub_user_post, parent , false);
        return new NotificationViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, final int position) {
        if (notificationDataList.get(position) != null) {
            // Hidden first on every bind because a recycled holder may still show the play icon
            // from a video row; only the content branch below can show it again.
            holder.videoPlay.setVisibility(View.GONE);
            final ContentData notificationData = notificationDataList.get(position) ;
            // A null or empty title writes an empty string rather than skipping, so a recycled row
            // never keeps the previous item's text; description and time below follow the same
            // rule.
            if(!TextUtils.isEmpty(notificationData.getTitle())){
                holder.tvBody.setText(notificationData.getTitle());
            }else{
                holder.tvBody.setText("");
            }
            if(!TextUtils.isEmpty(notificationData.getDescription())){
                holder.bodyDesc.setText(notificationData.getDescription());
            }else{
                holder.bodyDesc.setText("");
            }
            if(!TextUtils.isEmpty(notificationData.getPublishTime()))
                holder.tvTime.setText(notificationData.getPublishTime());
            else
                holder.tvTime.setText("");

            // Types are matched case-insensitively, so "Content_Notification" also takes this
            // branch. Content rows always show the image card, with the image path when present
            // and the news placeholder drawable otherwise.
            if(!TextUtils.isEmpty(notificationData.getNotificationType()) &&
                    notificationData.getNotificationType().equalsIgnoreCase("content_notification")){
                if(!TextUtils.isEmpty(notificationData.getImagePath())){
                    holder.ivOtherItemIcons.setVisibility(View.GONE);
                    holder.categoryItemCard.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.getInstance().showImageWithPlaceholder(mContext, notificationData.getImagePath(), holder.ivImage);
                }else{
                    holder.ivOtherItemIcons.setVisibility(View.GONE);
                    holder.categoryItemCard.setVisibility(View.VISIBLE);
                    holder.ivImage.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.bulletin_news_placeholder));
                }
                // The null check comes before the comparison so a null Integer is never unboxed;
                // only the value 1 marks a video, so 0 or 2 leave the play icon hidden.
                if(notificationData.getIsVideo() != null && notificationData.getIsVideo() == 1){
                    holder.videoPlay.setVisibility(View.VISIBLE);
                }else{
                    holder.videoPlay.setVisibility(View.GONE);
                }
            }else if(!TextUtils.isEmpty(notificationData.getNotificationType()) &&
                    notificationData.getNotificationType().equalsIgnoreCase("user_notification")){
                // A user row with an image path shows it in the card; without one, the card is
                // hidden and the blue tick icon shows in its place.
                if(!TextUtils.isEmpty(notificationData.getImagePath())){
                    holder.categoryItemCard.setVisibility(View.VISIBLE);
                    holder.ivOtherItemIcons.setVisibility(View.GONE);
                    ImageLoaderUtils.getInstance().showImageWithPlaceholder(mContext, notificationData.getImagePath(), holder.ivImage);
                }else{
                    holder.categoryItemCard.setVisibility(View.GONE);
                    holder.ivOtherItemIcons.setVisibility(View.VISIBLE);
                    holder.ivOtherItemIcons.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.user_verify_blue_tick));
                }

            }else if(!TextUtils.isEmpty(notificationData.getNotificationType()) &&
                    notificationData.getNotificationType().equalsIgnoreCase("external_link_notification")){
                // External link rows follow the same pattern as user rows but fall back to the app
                // notification logo.
                if(!TextUtils.isEmpty(notificationData.getImagePath())){
                    holder.categoryItemCard.setVisibility(View.VISIBLE);
                    holder.ivOtherItemIcons.setVisibility(View.GONE);
                    ImageLoaderUtils.getInstance().showImageWithPlaceholder(mContext, notificationData.getImagePath(), holder.ivImage);
                }else{
                    holder.categoryItemCard.setVisibility(View.GONE);
                    holder.ivOtherItemIcons.setVisibility(View.VISIBLE);
                    holder.ivOtherItemIcons.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_logo_notification));
                }
            }else if(!TextUtils.isEmpty(notificationData.getNotificationType()) &&
                    notificationData.getNotificationType().equalsIgnoreCase("product_notification")){
                // Product rows bind like external link rows, but the click listener below has no
                // product case, so tapping one starts nothing.
                if(!TextUtils.isEmpty(notificationData.getImagePath())){
                    holder.categoryItemCard.setVisibility(View.VISIBLE);
                    holder.ivOtherItemIcons.setVisibility(View.GONE);
                    ImageLoaderUtils.getInstance().showImageWithPlaceholder(mContext, notificationData.getImagePath(), holder.ivImage);
                }else{
                    holder.categoryItemCard.setVisibility(View.GONE);
                    holder.ivOtherItemIcons.setVisibility(View.VISIBLE);
                    holder.ivOtherItemIcons.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_logo_notification));
                }
            }

            // A new listener is set on each bind and captures this bind's item and position, so a
            // tap acts on what the row showed when it was bound.
            holder.parentcardviewNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(notificationData.getNotificationType()) &&
                            notificationData.getNotificationType().equalsIgnoreCase("content_notification")){
                        // Passes the card itself so launchDetailScreen can disable it while the
                        // screen opens.
                        launchDetailScreen(holder.parentcardviewNotification , notificationData.getNewsId() , position , notificationData.getIsVideo());
                    }else if(!TextUtils.isEmpty(notificationData.getNotificationType()) &&
                            notificationData.getNotificationType().equalsIgnoreCase("external_link_notification")){
                        // A blank link makes the tap do nothing instead of building an intent from
                        // an empty URI.
                        if(!TextUtils.isEmpty(notificationData.getExternalLink()))
                            openExternalLink(notificationData.getExternalLink());
                    }else if(!TextUtils.isEmpty(notificationData.getNotificationType()) &&
                            notificationData.getNotificationType().equalsIgnoreCase("user_notification")){
                        launchSelfProfileScreen();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return notificationDataList.size();
    }


    /**
     * Looks up each child view once per inflated row, so every later bind reuses the references
     * instead of searching the view tree again.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {

        private TextView tvBody;private ImageView ivImage;private ImageView ivOtherItemIcons;private ImageView videoPlay;
        private TextView tvTime;private CardView parentcardviewNotification; private TextView bodyDesc;
        private CardView categoryItemCard;

        NotificationViewHolder(View itemView) {
            super(itemView);
            tvBody = itemView.findViewById(R.id.body);
            ivImage = itemView.findViewById(R.id.postItemImage);
            ivOtherItemIcons = itemView.findViewById(R.id.otherItemIcons);
            videoPlay = itemView.findViewById(R.id.videoPlay);
            tvTime = itemView.findViewById(R.id.notification_timer);
            parentcardviewNotification = itemView.findViewById(R.id.cardviewNotification);
            categoryItemCard = itemView.findViewById(R.id.categoryItemCard);
            bodyDesc = itemView.findViewById(R.id.bodyDesc);
        }
    }

    /**
     * Opens VideoConsumptionActivity when isVideo is 1 and ArticleConsumptionActivity otherwise.
     * It hands over the ContentData at position under "article_list", with "is_deep_link" set to
     * false. The cast needs that object to implement Parcelable at runtime.
     */
    private void launchDetailScreen(final CardView parentCardView, Integer newsId , final int position ,Integer isVideo) {
        final Intent intent;
        // Delay in milliseconds before the card is enabled again; a second tap within 30 ms of the
        // first finds it disabled.
        final int metanews = 30;

        // Briefly disable the card so repeated taps don't open the screen twice
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                    parentCardView.setEnabled(true);
            }
        }, metanews);
        // The no-argument Handler posts to the current thread's looper, the main thread during a
        // click, so the re-enable runs after this method returns and the delay passes.
        parentCardView.setEnabled(false);
        if (ValidationUtility.isNotEmptyOrNull(String.valueOf(newsId))) {
                if(isVideo != null && isVideo ==1) {
                    intent = new Intent(mContext, VideoConsumptionActivity.class);
                }else {
                    intent = new Intent(mContext, ArticleConsumptionActivity.class);
                }
                intent.putExtra("is_deep_link", false);
                intent.putExtra("article_list", (Parcelable) notificationDataList.get(position));
                mContext.startActivity(intent);
        }
    }

    private void openExternalLink(String externalLink){
        // An ACTION_VIEW intent lets the system choose any installed app registered for the link's
        // scheme, for example a browser for an http link.
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalLink));
        try {
            mContext.startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link, so the tap does nothing.
        }
    }

    private void launchSelfProfileScreen(){
        Intent intent = new Intent(mContext, UserProfileActivity.class);
        // Tells the profile screen, under the "from_where" key, that it was opened by a
        // notification tap.
        intent.putExtra("from_where" , "from_notification_click");
        mContext.startActivity(intent);
    }
}
