/*
 * Stand-in for the conferencing stack's callback interface (GCC node controller sink):
 * the confirms and indications that the stack delivers to the client, implemented by
 * ServerCommunictaionImpl.
 */
public interface GCC_Node_Controller_SAP_Sink {
    int on_conference_create_confirm(String conf_name, String meeting_key, int confHandle, int nodeId,
            int request_id, int flags, short rscCount, GCC_Resource[] rsc, short result);
    int on_conference_join_confirm(String conf_name, String meeting_key, int confHandle, boolean isThisNCms,
            int nodeId, int request_id, int flags, short rscCount, GCC_Resource[] rsc, short result);
    int on_conference_disconnect_confirm(int requestId, short result);
    int on_conference_disconnect_indication(int reason, short nodeId, int confHandle);
    int on_conference_terminate_confirm(int requestId, short result);
    int on_conference_terminate_indication(int confHandle, int userId, short reason);
    int on_conference_lock_report_indication(int confHandle, boolean locked);
    int on_conference_parameter_change_indication(int action, short rscCount, GCC_Resource_Update_Record[] rsc);
    int on_conference_eject_user_confirm(int confHandle, int nodeId, short result);
    int on_conference_eject_user_indication(int confHandle, int nodeId, short reason);
    int on_conference_announce_presence_confirm(int requestId, short result);
    int on_conference_roster_report_indication(int action, short totalNodes, short nodeInstances,
            short addedNodes, short removedNodes, GCC_Node_Record[] nodeList);
    int on_host_change_indication(int confHandle, int nodeId);
    int on_host_assign_confirm(int confHandle, int nodeId, short result);
    int on_presentor_change_indication(int confHandle, int presenterNodeId);
    int on_presentor_assign_confirm(int confHandle, int nodeId, short result);
    int on_message_indication(int priority, int sender, int channelId, byte[] msg, int offset, int len);
    int on_session_create_confirm(int sessionHandleLocal, int requestId, GCC_Session_Key key, short rscCount,
            GCC_Resource[] rsc, short result);
    int on_session_create_indication(int confHandle, GCC_Session_Key key, short rscCount, GCC_Resource[] rsc,
            int ownerNodeId);
    int on_session_close_indication(int confHandle, GCC_Session_Key key, short reason);
    int on_flow_control_alarm(int rscId, int confHandle, short priority, int[] rscKey, short itemCount, byte[] msg);
    int on_misc_msg_indication(int msgType, byte[] body, int offset, int len);
    int on_channel_join_confirm(int arg1, int arg2, short arg3);
}
