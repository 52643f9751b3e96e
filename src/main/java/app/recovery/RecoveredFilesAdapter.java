package app.recovery;

import android.content.Context;

import java.util.ArrayList;

import pager.BasePagerAdapter;

/**
 * Holds the caller's list rather than a copy, so later changes alter the page count.
 */
public class RecoveredFilesAdapter  extends BasePagerAdapter {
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


}
