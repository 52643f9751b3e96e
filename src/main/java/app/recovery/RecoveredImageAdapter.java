/*
 * Supplies item views for an AdapterView that shows recovered files as thumbnails with a check
 * mark, and lets a tap toggle each file's selection. FinalResultActivity.restoreFlag picks the
 * layout, Glide fills the thumbnail, and the check mark follows the selected flag. Flipping a flag
 * and then calling notifyDataSetChanged redraws the marks.
 */
package app.recovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralravio.datarecovery.FinalResultActivity;
import com.ralravio.datarecovery.R;

import java.io.File;
import java.util.ArrayList;

public class RecoveredImageAdapter extends BaseAdapter {

    public Context context;
    /**
     * Shared with the caller by reference, so selection changes made by taps are visible on the
     * caller's own objects.
     */
    public ArrayList<RecoveredFile> files;

    public RecoveredImageAdapter(Context context, ArrayList<RecoveredFile> files)
    {
        this.context = context;

        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // A restoreFlag equal to "images" in any letter case uses image_view; every other value
        // uses video_view. Both layouts need R.id.img and R.id.check.
        if (FinalResultActivity.restoreFlag.equalsIgnoreCase("images"))
        {
            view = inflater.inflate(R.layout.image_view, null,false);
        }else
        {
            view = inflater.inflate(R.layout.video_view, null,false);
        }

        ImageView img = (ImageView) view.findViewById(R.id.img);
        ImageView check = (ImageView) view.findViewById(R.id.check);

        File file = new File(files.get(position).path);

        // The thumbnail is loaded only when the path exists on disk; otherwise img keeps whatever
        // the layout gives it.
        if (file.exists())
        {
            Glide.with(context).load(files.get(position).path).centerCrop().into(img);
        }


        if (files.get(position).selected)check.setVisibility(View.VISIBLE);
        else check.setVisibility(View.GONE);

        img.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {

                // Flips the flag for the captured position, then redraws every visible item so
                // each check mark matches its flag.
                if (files.get(position).selected)files.get(position).selected = false;
                else files.get(position).selected = true;
                notifyDataSetChanged();

            }
        });

        return view;
    }
}
