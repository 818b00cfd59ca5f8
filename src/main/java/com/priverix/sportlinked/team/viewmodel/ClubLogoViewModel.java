/*
 * Gives the club logo image view model the key of a club's logo. When asked for initials, it also
 * draws a fallback: a filled circle with up to two capital letters, taken from the club name's
 * first words. Without initials the fallback is null.
 */
package com.priverix.sportlinked.team.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.priverix.sportlinked.club.logic.Club;
import com.priverix.sportlinked.image.logic.Image;
import com.priverix.sportlinked.util.viewmodel.BinaryStoreImageViewModel;

/**
 * A club's logo from the binary store (bucket "clublogo", the club's id); until it has loaded,
 * and when there is none, the club's initials when asked for, else nothing.
 */
public class ClubLogoViewModel implements BinaryStoreImageViewModel {
    /**
     * Width and height of the fallback bitmap in pixels.
     */
    private static final int SIZE = 96;
    private final Club club;
    private final boolean initials;

    public ClubLogoViewModel(Club club, boolean initials) {
        this.club = club;
        this.initials = initials;
    }

    @Override
    public Image getImage() {
        // The logo is looked up by bucket "clublogo" and the club's id.
        return new Image("clublogo", club.clubId);
    }

    @Nullable
    @Override
    public Bitmap getDefaultImage(Context context) {
        // Without initials there is no fallback image at all.
        if (!initials)
            return null;
        StringBuilder letters = new StringBuilder();
        // Takes the first letter of each non-empty word until there are two letters, for example
        // "fc utrecht noord" gives "FU" and "Ajax" gives "A". Double spaces give empty words,
        // which are skipped.
        for (String word : club.clubName.split(" "))
            if (!word.isEmpty() && letters.length() < 2)
                letters.append(Character.toUpperCase(word.charAt(0)));
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x1B, 0x3A, 0x6B));
        // A circle centred at 48,48 with radius 48 fills the 96 pixel square edge to edge.
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(SIZE * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The ascent is negative, so subtracting half of descent plus ascent lowers the baseline
        // and centres the letters vertically in the circle.
        canvas.drawText(letters.toString(), SIZE / 2f, SIZE / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }
}
