/*
 * Feeds a ViewPager one full ImageView per RecoveredFile and loads each entry's uri with Glide.
 * The pager creates pages on demand and removes them when it destroys them. The list is held by
 * reference, so the pager must be notified when the list changes.
 */
package app.recovery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import androidx.viewpager.widget.PagerAdapter;

public class RecoveredFilesAdapter  extends PagerAdapter {
    public Context context;
    public ArrayList<RecoveredFile> files;

    public RecoveredFilesAdapter(Context context, ArrayList<RecoveredFile> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        Glide.with(context).load(files.get(position).uri).into(image);
        container.addView(image);
        // The ImageView itself is the page key, which is why isViewFromObject compares by
        // identity.
        return image;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
