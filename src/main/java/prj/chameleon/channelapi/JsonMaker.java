/*
 * makeLoginResponse puts six fixed keys into a fresh object. A null argument leaves its key out,
 * because org.json's put removes a key given null. others goes in as a plain string, not nested
 * JSON.
 */
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON answers that the channel API hands to the game.
 */
public class JsonMaker {

    public static JSONObject makeLoginResponse(String uid, String userName, String session, String channel, boolean guest, String others) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("user_name", userName);
            jsonObject.put("session", session);
            jsonObject.put("channel", channel);
            jsonObject.put("guest", guest);
            jsonObject.put("others", others);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
