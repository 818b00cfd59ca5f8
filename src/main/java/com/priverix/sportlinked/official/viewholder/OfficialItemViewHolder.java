/*
 * Fills a match official's row from its view model: name parts, function, each with its
 * visibility, and the person picture. The picture is loaded through ImageViewHolder when the model
 * has an image model, and otherwise the plain person icon is used. showCommunicationButtons is
 * called separately and sizes the actions area from the actions binding's current state.
 */
package com.priverix.sportlinked.official.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.databinding.ActionsMatchOfficialBinding;
import com.priverix.sportlinked.databinding.ItemPersonBinding;
import com.priverix.sportlinked.official.viewmodel.OfficialItemViewModel;
import com.priverix.sportlinked.util.viewholder.ImageViewHolder;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

/**
 * A match official's row: picture, initials and last name, the function, and the actions that the
 * list puts at its end (ActionsMatchOfficialBinding).
 */
public class OfficialItemViewHolder extends ViewHolder<OfficialItemViewModel> {
    private final ItemPersonBinding binding;
    private final ActionsMatchOfficialBinding actionsBinding;

    public OfficialItemViewHolder(ItemPersonBinding binding, ActionsMatchOfficialBinding actionsBinding) {
        super(binding.getRoot());
        this.binding = binding;
        this.actionsBinding = actionsBinding;
    }

    @Override
    public void fillWith(OfficialItemViewModel model) {
        binding.firstName.setText(model.firstName);
        binding.firstName.setVisibility(model.firstNameVisibility);
        // The official's infix goes before the last name when there is one, so infix "x" and
        // lastName "y" give "x y".
        binding.lastName.setText(lastName(model));
        binding.lastName.setVisibility(model.lastNameVisibility);
        binding.function.setText(model.function);
        binding.function.setVisibility(model.functionVisibility);
        // Without an image model the icon is set directly, so the row never keeps an earlier
        // picture.
        if (model.personImageViewModel != null)
            new ImageViewHolder(binding.image).fillWith(model.personImageViewModel);
        else
            binding.image.setImageResource(R.drawable.ic_person);
    }

    private static String lastName(OfficialItemViewModel model) {
        String infix = model.official.infix;
        // A null infix and an empty one both give the bare last name, with no leading space.
        return infix == null || infix.isEmpty() ? model.official.lastName : infix + " " + model.official.lastName;
    }

    /** The actions at the row's end take room only when the list has shown one of them. */
    public void showCommunicationButtons(Activity activity, OfficialItemViewModel model) {
        ViewGroup actions = binding.actionview;
        // The area is visible only when both the included cancel block and its cancel button are
        // visible; otherwise it is GONE and takes no room.
        actions.setVisibility(actionsBinding.includeActionsCancel.getVisibility() == View.VISIBLE
                && actionsBinding.cancel.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
