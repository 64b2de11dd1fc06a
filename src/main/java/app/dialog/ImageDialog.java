/*
 * Shows one remote image in a dialog. loadImage gives the url to Picasso, which fills the
 * ImageView when the load finishes, and returns this so that show() can be chained.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.valtavex.seller.R;
import com.squareup.picasso.Picasso;

public class ImageDialog extends Dialog {
    private ImageView imageView;

    public ImageDialog(Context context) {
        super(context, R.style.customDialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.app_image_dialog, null);
        imageView = (ImageView) view.findViewById(R.id.img);
        super.setContentView(view);
    }

    public ImageDialog loadImage(String imageUrl) {
        // The load is asynchronous, so the dialog may appear before the image does.
        Picasso.get().load(imageUrl).into(imageView);
        return this;
    }
}
