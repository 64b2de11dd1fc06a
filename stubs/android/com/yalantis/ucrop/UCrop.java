// Stand-in for LuckSiege's UCrop (com.yalantis.ucrop, on no registry): a crop request carried out by
// UCropActivity; only the source image is cropped (dataSource, for several picked images, is not used).
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class UCrop {
    static UCropImageEngine imageEngine;
    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(UCropActivity.EXTRA_SOURCE, source);
        extras.putParcelable(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(UCropActivity.EXTRA_ASPECT_X, x);
        extras.putFloat(UCropActivity.EXTRA_ASPECT_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(UCropActivity.EXTRA_MAX_WIDTH, width);
        extras.putInt(UCropActivity.EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        imageEngine = engine;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(context, UCropActivity.class).putExtras(extras), requestCode);
    }
}
