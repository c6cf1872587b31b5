/*
 * Shows a list of MediaImages as pages in a ViewPager, each page an image view loaded from the
 * entry's image URL. instantiateItem inflates a page, adds it to the container and returns the
 * view itself as the page key. isViewFromObject matches that key by identity, and destroyItem
 * removes the same view again.
 */
package com.pelsavio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelsavio.app.R;
import com.pelsavio.app.model.newsdetails.MediaImages;
import com.pelsavio.app.utils.ImageLoaderUtils;

import java.util.List;

public class PhotoZoomAdapter extends PagerAdapter {
   
    private Context context;
    private List<MediaImages> mPhotoMediaList  = null;
    
    public PhotoZoomAdapter(Context context, List<MediaImages> photoMediaList) {
        this.context = context;
        this.mPhotoMediaList = photoMediaList;
    }

    @Override
    public int getCount() {
        // The page count follows the list passed in, which must not be null.
        return mPhotoMediaList.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
    	  return (view == object);
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=  inflater.inflate(R.layout.adapter_photozoom, null);
        ImageView touchImageView=(ImageView)view.findViewById(R.id.touchimageview);
        ImageLoaderUtils.getInstance().showImageWithPlaceholder(view.getContext(),mPhotoMediaList.get(position).getImageUrl(),touchImageView);
        container.addView(view);
        return view;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    container.removeView((View) object);
    }
}
