// Stand-in for LuckSiege's UCropActivity (com.yalantis.ucrop, on no registry): loads the source through
// the image engine, crops its centre to the aspect ratio, scales it down to the max size and writes a
// JPEG to the destination; the result carries the keys PictureSelector's Crop reads.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    static final String EXTRA_SOURCE = "source", EXTRA_ASPECT_X = "aspect_x", EXTRA_ASPECT_Y = "aspect_y",
            EXTRA_MAX_WIDTH = "max_width", EXTRA_MAX_HEIGHT = "max_height";
    private static final int RESULT_ERROR = 96;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        UCrop.imageEngine.loadImage(this, getIntent().getParcelableExtra(EXTRA_SOURCE), metrics.widthPixels,
                metrics.heightPixels, new UCropImageEngine.OnCallbackListener<Bitmap>() {
                    @Override
                    public void onCall(Bitmap bitmap) {
                        crop(bitmap);
                    }
                });
    }

    private void crop(Bitmap bitmap) {
        Intent request = getIntent();
        Uri destination = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (bitmap == null) {
                throw new IOException("image load failed");
            }
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            float ratio = request.getFloatExtra(EXTRA_ASPECT_X, width) / request.getFloatExtra(EXTRA_ASPECT_Y, height);
            int cropWidth = Math.min(width, Math.round(height * ratio)), cropHeight = Math.min(height, Math.round(width / ratio));
            float scale = Math.min(1f, Math.min((float) request.getIntExtra(EXTRA_MAX_WIDTH, cropWidth) / cropWidth,
                    (float) request.getIntExtra(EXTRA_MAX_HEIGHT, cropHeight) / cropHeight));
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            Bitmap result = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    cropWidth, cropHeight, matrix, true);
            OutputStream out = getContentResolver().openOutputStream(destination);
            try {
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination)
                    .putExtra("com.yalantis.ucrop.ImageWidth", result.getWidth())
                    .putExtra("com.yalantis.ucrop.ImageHeight", result.getHeight()));
        } catch (IOException e) {
            setResult(RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        finish();
    }
}
