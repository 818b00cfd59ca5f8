/*
 * Inflates row_transfer and fills its four text views from a transfer. The clubs are joined by a
 * right arrow, the date is formatted through DateUtil with the pattern d MMMM yyyy (day, full
 * month name, year), and status and type are shown as given.
 */
package com.priverix.sportlinked.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.user.logic.UserTransfers;
import com.priverix.sportlinked.util.DateUtil;

/**
 * A transfer's row: from which club to which, when, and how far it is.
 */
public class TransferViewHolder extends RecyclerView.ViewHolder {

    /**
     * The parent is passed only for layout parameters, and the row is not attached, as
     * RecyclerView requires.
     */
    public TransferViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_transfer, parent, false));
    }

    public void fillWith(UserTransfers.Transfer transfer, boolean isScrolling) {
        ((TextView) itemView.findViewById(R.id.transfer_clubs)).setText(transfer.clubFrom + " \u2192 " + transfer.clubTo);
        ((TextView) itemView.findViewById(R.id.transfer_date)).setText(DateUtil.createClientTimestampString(transfer.transferDate, "d MMMM yyyy"));
        ((TextView) itemView.findViewById(R.id.transfer_status)).setText(transfer.status);
        ((TextView) itemView.findViewById(R.id.transfer_type)).setText(transfer.type);
    }
}
