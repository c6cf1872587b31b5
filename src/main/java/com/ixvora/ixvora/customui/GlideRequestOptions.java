/*
 * Holds Glide request options in a type that keeps option chains typed. Each method here calls the
 * RequestOptions method of the same name and casts the result to GlideRequestOptions, so a chain
 * keeps this type and can be passed whole to a builder's apply. The class holds no state of its
 * own. lock and autoClone decide whether later calls change this object or a copy of it.
 */
package com.ixvora.ixvora.customui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Extension of {@link com.bumptech.glide.request.RequestOptions} whose overrides
 * return this type so that calls can be chained.
 */
public final class GlideRequestOptions extends RequestOptions implements
        Cloneable {
    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#sizeMultiplier(float)
     */
    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // The parent rejects multipliers outside 0 to 1; 0.25 requests a quarter of the target's
        // width and height.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#useUnlimitedSourceGeneratorsPool(boolean)
     */
    @Override
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        // Lets source work use an unlimited pool of threads rather than the standard source pool.
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#useAnimationPool(boolean)
     */
    @Override
    public GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#onlyRetrieveFromCache(boolean)
     */
    @Override
    public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        // When true, a cache miss ends the load in failure rather than reaching the source.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // DiskCacheStrategy.NONE, for example, writes nothing to the disk cache.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#priority(Priority)
     */
    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#placeholder(Drawable)
     */
    @Override
    public GlideRequestOptions placeholder(Drawable drawable) {
        // Drawn while the load is running.
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#placeholder(int)
     */
    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#fallback(Drawable)
     */
    @Override
    public GlideRequestOptions fallback(Drawable drawable) {
        // Used for a null model; an error drawable stands in when no fallback is set.
        return (GlideRequestOptions) super.fallback(drawable);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#fallback(int)
     */
    @Override
    public GlideRequestOptions fallback(int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#error(Drawable)
     */
    @Override
    public GlideRequestOptions error(Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#error(int)
     */
    @Override
    public GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#theme(Resources.Theme)
     */
    @Override
    public GlideRequestOptions theme(Resources.Theme theme) {
        // Resolves id-based placeholder, error and fallback drawables against this theme.
        return (GlideRequestOptions) super.theme(theme);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#skipMemoryCache(boolean)
     */
    @Override
    public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        // Skips only the memory cache; disk caching still follows diskCacheStrategy.
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#override(int, int)
     */
    @Override
    public GlideRequestOptions override(int width, int height) {
        // Width and height are in pixels; override(300, 200) decodes for a 300 by 200 area
        // whatever size the target view has.
        return (GlideRequestOptions) super.override(width, height);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#override(int)
     */
    @Override
    public GlideRequestOptions override(int size) {
        // override(64) equals override(64, 64).
        return (GlideRequestOptions) super.override(size);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#signature(Key)
     */
    @Override
    public GlideRequestOptions signature(Key signature) {
        // A new key, such as a version number, leaves cached results stored under the old key
        // unused.
        return (GlideRequestOptions) super.signature(signature);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#clone()
     */
    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        // The copy can be changed without affecting this object, which is how a locked instance is
        // extended.
        return (GlideRequestOptions) super.clone();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#set(Option, Object)
     */
    @Override
    public <T> GlideRequestOptions set(Option<T> option, T value) {
        // Option<T> ties the value's type to the option, so a value of the wrong type fails at
        // compile time.
        return (GlideRequestOptions) super.set(option, value);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#decode(Class)
     */
    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        // Pins the resource class that is decoded before transcoding, for example Bitmap.
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#encodeFormat(android.graphics.Bitmap.CompressFormat)
     */
    @Override
    public GlideRequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#encodeQuality(int)
     */
    @Override
    public GlideRequestOptions encodeQuality(int quality) {
        // Quality runs from 0 to 100; higher values keep more detail in cached transformed images.
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#frame(long)
     */
    @Override
    public GlideRequestOptions frame(long frameTimeMicros) {
        // Frame time in microseconds; 500000 selects the frame at half a second.
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#format(DecodeFormat)
     */
    @Override
    public GlideRequestOptions format(DecodeFormat format) {
        // PREFER_RGB_565 halves memory per pixel compared with ARGB_8888 for images without alpha.
        return (GlideRequestOptions) super.format(format);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#disallowHardwareConfig()
     */
    @Override
    public GlideRequestOptions disallowHardwareConfig() {
        // Keeps decoded Bitmaps in ordinary memory so that their pixels stay readable.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#downsample(DownsampleStrategy)
     */
    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        // Decides the sample size used to shrink large sources toward the requested size.
        return (GlideRequestOptions) super.downsample(strategy);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#timeout(int)
     */
    @Override
    public GlideRequestOptions timeout(int timeout) {
        // Network timeout in milliseconds; 10000 waits ten seconds.
        return (GlideRequestOptions) super.timeout(timeout);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#optionalCenterCrop()
     */
    @CheckResult
    @Override
    public GlideRequestOptions optionalCenterCrop() {
        // Applies center crop only to resource types that support it and leaves other types as
        // they are.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#centerCrop()
     */
    @CheckResult
    @Override
    public GlideRequestOptions centerCrop() {
        // Required form of center crop: the image fills the target and the overflow is cut off.
        return (GlideRequestOptions) super.centerCrop();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#optionalFitCenter()
     */
    @CheckResult
    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#fitCenter()
     */
    @CheckResult
    @Override
    public GlideRequestOptions fitCenter() {
        // Shrinks or enlarges the image so all of it fits, keeping its aspect ratio.
        return (GlideRequestOptions) super.fitCenter();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#optionalCenterInside()
     */
    @CheckResult
    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#centerInside()
     */
    @CheckResult
    @Override
    public GlideRequestOptions centerInside() {
        // Shrinks only images larger than the target; smaller ones keep their size.
        return (GlideRequestOptions) super.centerInside();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#optionalCircleCrop()
     */
    @CheckResult
    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#circleCrop()
     */
    @CheckResult
    @Override
    public GlideRequestOptions circleCrop() {
        // Cuts a centred circle from the image and leaves the corners transparent.
        return (GlideRequestOptions) super.circleCrop();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#transform(Transformation)
     */
    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        // Takes one Bitmap transformation; the parent also applies it to drawable types backed by
        // a Bitmap.
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#transform(Transformation[])
     */
    @SafeVarargs
    @Override
    public final GlideRequestOptions transform(Transformation<Bitmap>... transformations) {
        // Final because @SafeVarargs requires it on an instance method. The transformations run
        // one after another in the given order.
        return (GlideRequestOptions) super.transform(transformations);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#transforms(Transformation[])
     */
    @Deprecated
    @SafeVarargs
    @Override
    public final GlideRequestOptions transforms(Transformation<Bitmap>... transformations) {
        // Deprecated form that forwards the same array to the parent.
        return (GlideRequestOptions) super.transforms(transformations);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#optionalTransform(Transformation)
     */
    @Override
    public GlideRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#optionalTransform(Class, Transformation)
     */
    @Override
    public <T> GlideRequestOptions optionalTransform(Class<T> resourceClass, Transformation<T> transformation) {
        // Applies to resourceClass results only and is skipped for other types.
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#transform(Class, Transformation)
     */
    @Override
    public <T> GlideRequestOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#dontTransform()
     */
    @Override
    public GlideRequestOptions dontTransform() {
        // Clears the transformations set earlier in this options object.
        return (GlideRequestOptions) super.dontTransform();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#dontAnimate()
     */
    @Override
    public GlideRequestOptions dontAnimate() {
        // Disables the transition used when the resource appears.
        return (GlideRequestOptions) super.dontAnimate();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#apply(BaseRequestOptions)
     */
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        // Copies in the values set in options, overriding values already set here.
        return (GlideRequestOptions) super.apply(options);
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#lock()
     */
    @Override
    public GlideRequestOptions lock() {
        // After lock, changing this object throws unless autoClone is set, so shared option
        // instances stay fixed.
        return (GlideRequestOptions) super.lock();
    }

    /**
     * @see com.bumptech.glide.request.BaseRequestOptions#autoClone()
     */
    @CheckResult
    @Override
    public GlideRequestOptions autoClone() {
        // Locks this object and makes each later modification apply to a fresh clone, which is
        // returned in place of this object.
        return (GlideRequestOptions) super.autoClone();
    }
}
