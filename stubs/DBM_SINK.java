/*
 * Stand-in for the client framework's message-bus receiver.
 */
public interface DBM_SINK {
    Object processMessage(DBM msg);
}
