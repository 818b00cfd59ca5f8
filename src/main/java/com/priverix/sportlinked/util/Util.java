package com.priverix.sportlinked.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.constants.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Util {
    /** The app's version as it reports itself, e.g. "VOETBALNL.5.2"; set by Application. */
    public static String version = "";

    /**
     * Makes the toolbar the screen's action bar with this title (none for 0) and a Home (up)
     * button; allCaps upper-cases the title.
     */
    public static void setToolbarTitle(AppCompatActivity activity, Toolbar toolbar, int titleRes, boolean allCaps) {
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null)
            return;
        actionBar.setDisplayHomeAsUpEnabled(true);
        String title = titleRes == 0 ? "" : activity.getString(titleRes);
        actionBar.setTitle(allCaps ? title.toUpperCase() : title);
    }

    /** The id of the union whose competitions this app shows. */
    public static String getDefaultUnionId() {
        if (Config.isKNVB())
            return "KNVB";
        if (Config.isKNKV())
            return "KNKV";
        if (Config.isKBHB())
            return "KBHB";
        if (Config.isNBB())
            return "NBB";
        if (Config.isKNZB())
            return "KNZB";
        if (Config.isKNBSB())
            return "KNBSB";
        return Config.isNHV() ? "NHV" : "";
    }

    /** Shows the text bold when highlight is set, e.g. the user's own team. */
    public static void highlight(boolean highlight, TextView textView, Resources resources) {
        textView.setTypeface(null, highlight ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** The text with its first character upper-cased. */
    public static String firstCharAsCap(String text) {
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /** Writes the PDF to the app's cache as pwf{name}.pdf and hands it to a PDF viewer. */
    public static void readAndShowPdf(byte[] pdf, Activity activity, String name) throws IOException {
        File dir = new File(activity.getCacheDir(), "pdf");
        dir.mkdirs();
        File file = new File(dir, "pwf" + name.replaceAll("[^\\w.+-]", "_") + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf);
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file);
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** Draws the view as it is shown to share/picture.png in the app's cache and offers it to the apps that take a picture. */
    public static void sharePicture(Activity activity, View view) throws IOException {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        File dir = new File(activity.getCacheDir(), "share");
        dir.mkdirs();
        File file = new File(dir, "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
    }

    /** The app's string of that resource name; the name itself when there is none. */
    public static String getStringResourceByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
