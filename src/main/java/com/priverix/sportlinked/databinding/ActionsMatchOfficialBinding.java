/*
 * Wraps the root of R.layout.actions_match_official and looks up its cancel views by id once, in
 * the constructor. bind wraps a view that already exists. inflate first inflates the layout
 * without attaching it, then adds the root to parent only when attachToParent is true.
 */
package com.priverix.sportlinked.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;

/** The views of R.layout.actions_match_official, as view binding would give them. */
public final class ActionsMatchOfficialBinding {
    private final View root;
    public final View includeActionsCancel;
    public final TextView cancel;

    private ActionsMatchOfficialBinding(View root) {
        this.root = root;
        // findViewById returns null when the layout has no view with this id, so this field can
        // then be null.
        includeActionsCancel = root.findViewById(R.id.include_actions_cancel);
        cancel = root.findViewById(R.id.cancel);
    }

    public View getRoot() {
        return root;
    }

    public static ActionsMatchOfficialBinding bind(View root) {
        return new ActionsMatchOfficialBinding(root);
    }

    public static ActionsMatchOfficialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.actions_match_official, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }
}
