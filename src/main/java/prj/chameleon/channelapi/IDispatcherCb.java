/*
 * A callback may run off the caller's thread, since getCertificationInfo answers from a thread of
 * its own.
 */
package prj.chameleon.channelapi;

import org.json.JSONObject;

/**
 * Answers a call of the channel API with a result code and, where there is one, its data.
 */
public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
