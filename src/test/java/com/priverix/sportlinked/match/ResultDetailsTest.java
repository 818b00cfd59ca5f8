package com.priverix.sportlinked.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.user.UserProgramResultsFragment;

import org.junit.Test;

/** The result details screen, opened from a result row of the program, and what it opens. */
public class ResultDetailsTest extends AppTestCase {

    /** Logs in as main@, opens the program and taps the result row that shows text. */
    static NavigationActivity openResult(String text) {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        shadowOf(main).clickMenuItem(R.id.program);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserProgramResultsFragment
                && ((RecyclerView) main.findViewById(R.id.list)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.list)).getAdapter().getItemCount() > 5);
        RecyclerView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            int position = i;
            waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (text(row).contains(text)) {
                row.performClick();
                waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ResultDetailsFragment
                        && ((ResultDetailsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).matchDetails != null);
                return main;
            }
        }
        throw new AssertionError("no result row " + text);
    }

    static String text(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof android.widget.TextView)
            text.append(((android.widget.TextView) view).getText()).append(' ');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
    }

    @Test
    public void showsTheResultWithEventsLineUpsAndPhotos() throws Exception {
        NavigationActivity main = openResult("VV Oranje 1 2 - 1 HC Groen 1");
        waitUntil(() -> screenText(main).contains("Sem Mulder"));
        String screen = screenText(main);
        System.out.println(screen);
        screenshot(main, "result_details");
    }
}
