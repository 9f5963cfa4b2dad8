// Replacement for afinal's FinalBitmap: loads an image by its URL into an ImageView, handing on to universal-image-loader.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class FinalBitmap {
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private FinalBitmap(Context context, String diskCachePath) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context.getApplicationContext());
            if (diskCachePath != null) {
                config.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
            }
            loader.init(config.build());
        }
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context, null);
    }

    /** The images are kept on disk under diskCachePath, unless the loader was set up before. */
    public static FinalBitmap create(Context context, String diskCachePath) {
        return new FinalBitmap(context, diskCachePath);
    }

    public void display(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
