/*
 * Gson model of a person's club transfers. It holds a list, empty by default, of Transfer entries,
 * each with both clubs, its date, status and type kept as the server's strings.
 */
package com.priverix.sportlinked.user.logic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserTransfers implements Serializable {
	@SerializedName("TransferList")
	public List<Transfer> transferList = new ArrayList<>();

	public static class Transfer implements Serializable {
		@SerializedName("TransferId")
		public String transferId;
		@SerializedName("ClubFrom")
		public String clubFrom;
		@SerializedName("ClubTo")
		public String clubTo;
		@SerializedName("TransferDate")
		public String transferDate;
		@SerializedName("Status")
		public String status;
		@SerializedName("Type")
		public String type;
	}
}
