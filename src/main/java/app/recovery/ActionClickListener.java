/*
 * Starts a screen from the home activity on click, choosing the target by the index fixed at
 * construction.
 */
package app.recovery;

import android.content.Intent;
import android.view.View;

import com.ralravio.datarecovery.GalleryImgActivity;
import com.ralravio.datarecovery.HomeActivity;
import com.ralravio.datarecovery.ScanImgActivity;

/**
 * Home screen clicks by index: 0 scans photos, 1 shows the recovered photos.
 */
public class ActionClickListener implements View.OnClickListener {
    public final HomeActivity home;
    public final int index;

    public ActionClickListener(HomeActivity home, int index) {
        this.home = home;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Only 0 picks the scan screen; any other index, such as 1 or -1, opens
        // GalleryImgActivity.
        home.startActivity(new Intent(home, index == 0 ? ScanImgActivity.class : GalleryImgActivity.class));
    }
}
