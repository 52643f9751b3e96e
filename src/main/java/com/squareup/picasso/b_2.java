package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import t7.o_2;
import t7.y_2;

public class b_2 extends p_2 {
  public final Object b = new Object();
  public final Context a;
  public AssetManager c;

  public b_2(Context context) {
    this.a = context;
  }

  @Override public boolean c(n_2 data) {
    Uri uri = data.c;
    return "file".equals(uri.getScheme())
            && !uri.getPathSegments().isEmpty()
            && "android_asset".equals(uri.getPathSegments().get(0));
  }

  @Override public p_2.a_2 f(n_2 request, int networkPolicy) throws IOException {
    // Fetches the AssetManager lazily once. The lock on b keeps concurrent requests from each
    // fetching it.
    if (c == null) {
      synchronized (b) {
        if (c == null) {
          c = a.getAssets();
        }
      }
    }
    // 22 is the length of the "file:///android_asset/" prefix.
    y_2 source = o_2.f(c.open(request.c.toString().substring(22)));
    return new p_2.a_2(source, k_2.d_2.DISK);
  }
}
