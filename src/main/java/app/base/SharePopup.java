/*
 * Builds a full-width, focusable popup from popup_share, fills it with the title, description and
 * logo, and turns its share button into a plain-text ACTION_SEND shown through a chooser. The
 * three texts are kept in fields so onClick can build the message after construction.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valtavex.seller.R;

/**
 * Shows the shop's logo, name and description, and shares name, description and link through
 * the system share sheet.
 */
public class SharePopup extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private final String title, desc, url;

    public SharePopup(Context context, String title, String desc, String url, String imageUrl) {
        // Inflated with no parent so the popup window itself supplies the width and height; the
        // final true makes the popup focusable.
        super(LayoutInflater.from(context).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.title = title;
        this.desc = desc;
        this.url = url;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.share_title)).setText(title);
        ((TextView) view.findViewById(R.id.share_desc)).setText(desc);
        // The default icon shows while the logo is loading.
        Picasso.get().load(imageUrl).placeholder(R.drawable.default_header_icon)
                .into((ImageView) view.findViewById(R.id.share_logo));
        view.findViewById(R.id.share_button).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
        // A transparent background leaves only the layout's own background visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        // Both buttons end in dismiss(). Only the share button first hands off the text, which is
        // the title, the description and the url on three lines.
        if (v.getId() == R.id.share_button) {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
            context.startActivity(Intent.createChooser(intent, "分享到"));
        }
        dismiss();
    }
}
