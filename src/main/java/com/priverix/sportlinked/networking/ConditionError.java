package com.priverix.sportlinked.networking;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The conditions of a backend error body: {"message": .., "conditions": [{"code": .., "message": ..}]}.
 */
public final class ConditionError {
    public static boolean contains(JSONObject message, String conditionCode) throws JSONException {
        JSONArray conditions = message.optJSONArray("conditions");
        for (int i = 0; conditions != null && i < conditions.length(); i++) {
            if (conditionCode.equals(conditions.getJSONObject(i).optString("code")))
                return true;
        }
        return false;
    }

    /** The conditions' messages, one a line; the body's own message when it has none. */
    public static String describe(JSONObject message) throws JSONException {
        JSONArray conditions = message.optJSONArray("conditions");
        StringBuilder text = new StringBuilder();
        for (int i = 0; conditions != null && i < conditions.length(); i++) {
            if (text.length() > 0)
                text.append('\n');
            text.append(conditions.getJSONObject(i).optString("message"));
        }
        return text.length() > 0 ? text.toString() : message.optString("message");
    }
}
