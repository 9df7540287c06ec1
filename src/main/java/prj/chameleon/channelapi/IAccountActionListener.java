package prj.chameleon.channelapi;

/**
 * Told of account actions after login; the host hands it in and the channel passes it on.
 */
public interface IAccountActionListener {
}
