/*
 * Picasso request handler that serves images bundled in the app's assets: canHandleRequest accepts
 * only file URIs whose first path segment is android_asset, and load opens the rest of the path
 * through an AssetManager fetched lazily once, returning it as a disk-sourced stream.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import okio.Okio;
import okio.Source;

public class b_2 extends RequestHandler {
  public final Object b = new Object();
  public final Context a;
  public AssetManager c;

  public b_2(Context context) {
    this.a = context;
  }

  @Override public boolean canHandleRequest(Request data) {
    Uri uri = data.uri;
    return "file".equals(uri.getScheme())
            && !uri.getPathSegments().isEmpty()
            && "android_asset".equals(uri.getPathSegments().get(0));
  }

  @Override public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
    if (c == null) {
      synchronized (b) {
        if (c == null) {
          c = a.getAssets();
        }
      }
    }
    // 22 is the length of the "file:///android_asset/" prefix.
    Source source = Okio.source(c.open(request.uri.toString().substring(22)));
    return new RequestHandler.Result(source, Picasso.LoadedFrom.DISK);
  }
}
