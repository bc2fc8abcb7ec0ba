/*
 * Stand-in for the conferencing stack's service access point (GCC node controller SAP):
 * the requests the client makes of the meeting server. GCC_Provider_Impl carries them to
 * ConferenceServer; the answers come back through GCC_Node_Controller_SAP_Sink.
 */
public interface GCC_Node_Controller_SAP {
    int register_node_controller_application(int capability, int reserved, GCC_Node_Controller_SAP_Sink sink);
    int conference_create_request(String confName, String meetingKey, int confId, String password, boolean locked,
            int siteId, int userId, String userName, String email, String localAddr, String cbAddr, String cgAddr,
            short rscCount, GCC_Resource[] rsc, byte[] nodeInfo, int offset, int len);
    int conference_create_request(String confName, String meetingKey, int confId, String password, boolean locked,
            int siteId, int userId, String userName, String email, String localAddr, String cbAddr, String cgAddr,
            short rscCount, GCC_Resource[] rsc, byte[] nodeInfo, int offset, int len, PKI_Data e2e);
    int conference_join_request(String confName, String meetingKey, int confId, String password, int siteId,
            int userId, String userName, int nodeType, String localAddr, String cbAddr, String cgAddr,
            String topCbAddr, short rscCount, GCC_Resource[] rsc, byte[] nodeInfo, int offset, int len);
    int conference_join_request(String confName, String meetingKey, int confId, String password, int siteId,
            int userId, String userName, int nodeType, String localAddr, String cbAddr, String cgAddr,
            String topCbAddr, short rscCount, GCC_Resource[] rsc, byte[] nodeInfo, int offset, int len, PKI_Data e2e);
    int conference_announce_presence_request(int confHandle, int nodeStyle, byte[] info, int offset, int len);
    int conference_disconnect_request(int confHandle, int reason);
    int conference_terminate_request(int confHandle, int reason);
    int host_assign_request(int confHandle, int nodeId);
    int presentor_assign_request(int confHandle, int nodeId);
    int session_create_request(int confHandle, int sessionType, short protocolType, short rscCount,
            GCC_Resource[] rsc, byte[] data, int offset, int len);
    int session_close_request(int confHandle, GCC_Session_Key key);
    int conference_parameter_set_request(int confHandle, short count, GCC_Resource_Update_Record[] updates);
    int send_message_request(int confHandle, int destNodeId, byte[] data, int offset, int len);
    int config(int option, byte[] buf, int offset, int len);
    byte[] config(int option, int confHandle, Object reserved);
}
