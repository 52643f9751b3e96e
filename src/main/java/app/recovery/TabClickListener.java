/*
 * Routes a home-screen click by the index fixed at construction: to a popup anchored on the
 * clicked view, or to one of the two video screens.
 */
package app.recovery;

import android.content.Intent;
import android.view.View;

import com.ralravio.datarecovery.GalleryVidActivity;
import com.ralravio.datarecovery.HomeActivity;
import com.ralravio.datarecovery.ScanVidActivity;

/**
 * Home screen clicks by index: 0 opens the menu, 1 scans videos, 2 shows the recovered videos.
 */
public class TabClickListener implements View.OnClickListener {
    public final HomeActivity home;
    public final int index;

    public TabClickListener(HomeActivity home, int index) {
        this.home = home;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (index == 0) {
            home.showPopup(v);
        } else if (index == 1) {
            home.startActivity(new Intent(home, ScanVidActivity.class));
        } else {
            home.startActivity(new Intent(home, GalleryVidActivity.class));
        }
    }
}
