import com.daltadex.scclient.util.CByteStream;
import com.daltadex.scclient.Parameters;
import com.daltadex.scclient.SCKey;
import com.daltadex.scclient.SCUserInfo;
import com.daltadex.scclient.SystemInfo;
import com.daltadex.scclient.util.ComponentFactory;
import com.daltadex.scclient.util.StringUtil;
import com.daltadex.scclient.util.SystemInfoUtil;
import com.daltadex.scclient.util.XMLUtils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;

/**
 * Each on_* callback returns an int to the provider. Most return 0 whatever they did; the join
 * confirm can return the provider's own error code, and the announce-presence confirm can return
 * -1 or the provider's result.
 */
public class ServerCommunictaionImpl implements GCC_Node_Controller_SAP_Sink {
      
      
      /**
       * Assigned from scModel.getParams() only in initCommunication, so every method that reads
       * params directly (sendExitChatReq, agentEnroll, the callbacks and the PDU handlers) needs
       * that call to have run first. Some other methods call scModel.getParams() each time
       * instead.
       */
      private Parameters params;
      private SCModel scModel;
      /**
       * Created on the first initCommunication call and kept for later calls. Every send, close
       * and config call goes through it; changeMeetingRegistry and the license branch of
       * on_misc_msg_indication check it for null, and the rest expect it to be set.
       */
      private GCC_Node_Controller_SAP gccProvider = null;
      private String cbAddress = null;
      /**
       * Rewritten into an HTTP URL on port 80 or an HTTPS URL on port 443, and only when the ping
       * returned a non-null value.
       */
      private String cgAddress = null;
      private String topCBAddress = null;
      /**
       * This node's id from the create or join confirm. Incoming messages compare ids against it
       * to decide whether they are about this node, and it is written into most outgoing PDUs.
       */
      private int nodeID;
      private int agentUserID;
      private int agentSessionID;
      /**
       * Conference handle from the create or join confirm. It is passed to every provider request,
       * so a request made before any confirm carries the default 0.
       */
      private int confHandle;
      GCC_Resource[] gccResList = new GCC_Resource[3];
      /**
       * Derived by getPenColor from nodeID and passed into every session array. The values -1 and
       * -2 also make on_conference_announce_presence_confirm show an error and leave the session.
       */
      private int penColor;
      /**
       * Node that holds the host role. Only on_host_change_indication updates it. Customer
       * answers, the no-sound-card notice, the exit-chat request and all three system-info phases
       * are sent to it.
       */
      private int hostNodeID;
      /**
       * The primary customer, or assistant, that this node works with. changeAssist,
       * changePrimaryWebchatId, an incoming PDU_CHANGE_ASSISTANCE, roster removals and userJoin
       * all change it. Several request PDUs go straight to it, and 0 means no customer is left.
       */
      private int assistUserNodeID;
      
      /**
       * Session user data that marks a basic file-share session. createFSSession sends it, and the
       * create confirm and the indication pass a protocol-10 session to the model only when its
       * user data decodes back to this string.
       */
      private static String basicFTP = "Basic_FT";
      /**
       * A protocol-4 indication whose user data equals this string is ignored by
       * on_session_create_indication.
       */
      private static String advanceFTP = "Advance_FT";
      
      /**
       * Whether this node holds remote control of the shared application. Every app-share create
       * confirm resets it to false, and an incoming PDU_AS_REQUEST_RC sets it. sendPDUAsRequestRC
       * sends its enable value only while this is true, and 0 otherwise.
       */
      private boolean hasControl = false;
      /**
       * The node total from a full roster report. userJoin compares userCounter with it and tells
       * the model the assistant once the number of forced joins reaches it.
       */
      private int allUsers;
      private int userCounter;
      /**
       * A one-shot guard, so that the host resets the NBR, call-back and session registry entries
       * only on its first announce-presence confirm.
       */
      private boolean saveInfo = true;
      
      /**
       * These three vectors run in parallel: index i in sessionKeys, resourceList and numList
       * together describe one session indication queued while a one-click or CSR-list join waits.
       * Entries are added and removed at the same index in all three, or checkPendingSession would
       * pair the wrong key, resources and count.
       */
      private Vector sessionKeys = new Vector();
      private Vector resourceList = new Vector();
      private Vector numList = new Vector();
      
      private int guestID;
      private IAtlChat ccChat;
      
      /**
       * Set when the primary customer is a webchat user with no bound client and accepts VoIP
       * (result 0). userJoin clears it and forwards the VoIP request once a client bound to that
       * user joins.
       */
      private boolean voipPending;
      /**
       * Set and cleared like voipPending, but for a system-info request, which userJoin forwards
       * with sendSysInfoRequest.
       */
      private boolean systemInfoPending;
      /**
       * True from the moment a VoIP create confirm asks a webchat user to join until that user
       * answers, another session request is sent, or a type-23 end notice is sent.
       */
      private boolean isVoIPPendingForWebchat;
      /**
       * Set when the answer to SESSION_ASK_OTHER_JOIN_VOIP has result 0. The roster handler clears
       * it after sending the pending PDU 47 to the first joining non-webchat user that has a bound
       * user.
       */
      private boolean isDownloadingForVoIPByWebchat;
      
      /**
       * XML node information shared by getMyApeInfo and agentEnroll. Both update tags in this one
       * document before serialising it, so a value set by one, such as UN from getMyApeInfo, stays
       * in what the other sends.
       */
      private Document rsInfoDoc = null;
      
      
      public ServerCommunictaionImpl(SCModel scModel)
      {
            this.scModel = scModel;
            
            // Seeds the CMgr element with default tags, so that agentEnroll and getMyApeInfo only
            // overwrite the tags they need. A tag neither of them touches, such as EA, keeps its
            // value from here.
            rsInfoDoc = XMLUtils.CreateEmptyDoc();
            XMLUtils.ModifyTag(rsInfoDoc, "CMgr", null, null, false);
            XMLUtils.SetAttribute(rsInfoDoc, "CMgr", "ver", "1.0");
            XMLUtils.ModifyTag(rsInfoDoc, "CMgr", "UAID", "3"  , false);
            XMLUtils.ModifyTag(rsInfoDoc, "CMgr", "CS", "0"    , false);
            XMLUtils.ModifyTag(rsInfoDoc, "CMgr", "FG", "0"    , false);
            XMLUtils.ModifyTag(rsInfoDoc, "CMgr", "UN", "Unkown"    , true);
            XMLUtils.ModifyTag(rsInfoDoc, "CMgr", "EA", "None" , false);
            XMLUtils.ModifyTag(rsInfoDoc, "CMgr", "PG", "0" , false);
            
      }
      
      /**
       * Broadcasts a remote-control request carrying a user id and an enable value. The
       * PDU_AS_REQUEST_RC case on the receiving side skips the first int and treats the second as
       * the node that now holds control. A node without control therefore always sends 0 in that
       * position, and each receiver then sets its control to 0.
       */
      public void sendPDUAsRequestRC(int user_id, int enable)
      {
            // The PDU goes out at the full 256 bytes; every byte after the three fields stays
            // zero. The other methods that use 256-byte buffers send the same zero tail.
            byte[] sent_data = new byte[256];
            CByteStream bs = new CByteStream(sent_data, 0);
            bs.writeByte((byte) SCKey.PDU_AS_REQUEST_RC);
            bs.writeInt(user_id);
            if (hasControl)
                bs.writeInt(enable);
            else
                bs.writeInt(0);
            sendData(0, sent_data, 256);
      }
      
      public int getAssistUserNodeID()
      {
            return assistUserNodeID;
      }
      
      public int getHostNodeID()
      {
            return hostNodeID;
      }
      
      public int getUserNodeID()
      {
            return nodeID;
      }
      public int getConfHandle()
      {
            return confHandle;
      }
      /**
       * Sends the customer information for ACD to the given node.
       */
      public void sendResponseForACD(int type, int userNodeID)
      {
            // A null info would fail at info.length(). The buffer is 256 bytes plus the character
            // count of the info, which leaves room for the type byte, the 4-byte node id and the
            // string.
            String info = scModel.getParams().getCustomerInfoForACD();
            int len = 256 + info.length();
            byte[] b = new byte[len];
            CByteStream bs = new  CByteStream(b, 0);
            bs.writeByte((byte)type);
            bs.writeInt(getUserNodeID());
            bs.writeString(info);
            
            // Sent back to the node that asked. processMessageIndication calls this with
            // PDU_RESPONSE_CUSTOMERINFO_FORACD and the node id it read from
            // PDU_REQUEST_CUSTOMERINFO_FORACD.
            sendData(userNodeID, b, len);
      }
      
      /**
       * Sends a one byte ACD request to the given node.
       */
      public void sendRequestACD(int type, int userNodeID)
      {
            // Only the type byte is written. sendData adds a 4-byte port ahead of it, so the
            // message on the wire is 5 bytes.
            byte bs[] = new byte[1];
            CByteStream stream = new CByteStream(bs, 0);
            stream.writeByte((byte)type);
            sendData(userNodeID,bs,1);
      }
      
      public void sendDisplayMode(boolean winMode)
      {
            byte[] sent_data = new byte[256];
            CByteStream bs = new CByteStream(sent_data, 0);
            bs.writeByte((byte) SCKey.PDU_SESSION_OPTION);
            // Writes 0 for true and 1 for false. The PDU_SESSION_OPTION case on the receiving side
            // passes (value == 1) to changeDisplayMode.
            bs.writeInt(winMode ? 0 : 1);
            
            sendData(0, sent_data, 256);
      }
      
      /**
       * The type byte is whatever the caller passes, not a fixed PDU. It is followed by the
       * requested id, the user id and 1 or 0 for the confirmation, all sent to the host.
       */
      public void sendCustomerAnswer(int type,int nRequestedID,int userid, boolean bConfirm)
      {
            byte[] sent_data = new byte[256];
            CByteStream bs = new CByteStream(sent_data, 0);
            bs.writeByte((byte) type);
            bs.writeInt(nRequestedID);
            bs.writeInt(userid);
            bs.writeInt(bConfirm? 1:0);
            sendData(hostNodeID, sent_data, 256);
      }
      
      /**
       * Reuses PDU_REQUEST_SESSION with the caller's type, so the receiver handles it through
       * scModel.requestSession. The 256-byte buffer leaves the grant-all int that the receiver
       * also reads at zero.
       */
      public void sendAskOtherStopNBR(int nodeid,int type )
      {
            byte[] sent_data = new byte[256];
            CByteStream bs = new CByteStream(sent_data, 0);
            bs.writeByte((byte) SCKey.PDU_REQUEST_SESSION);
            bs.writeInt(type);
            sendData(nodeid, sent_data, 256);
            // Sending any such request ends the wait for a webchat VoIP answer.
            if(isVoIPPendingForWebchat)
                isVoIPPendingForWebchat = false;
      }
      
      /**
       * Has the same layout as sendAskOtherStopNBR (a type byte, then an int), but the type byte
       * is the literal 49, and it does not touch the webchat VoIP flag.
       */
      public void notifyHasStopNBR(int targetnodeid,int type)
      {
            byte[] senddata = new byte[256];
            CByteStream bs = new CByteStream(senddata, 0);
            bs.writeByte((byte) 49);
            bs.writeInt(type);
            sendData(targetnodeid, senddata, 256);
      }

      /**
       * A one-byte PDU sent to the host. sendCSRAsk below does the same for assistUserNodeID.
       */
      public void sendCustomerAnswerEx(int type)
      {
            byte bs[] = new byte[1];
            CByteStream stream = new CByteStream(bs, 0);
            stream.writeByte((byte)type);
            sendData(hostNodeID,bs,1);
      }
      
      public void sendCSRAsk( int type)
      {
            byte bs[] = new byte[1];
            CByteStream stream = new CByteStream(bs, 0);
            stream.writeByte((byte)type);
            sendData(assistUserNodeID,bs,1);
      }
      
      /**
       * Broadcast, so every node updates the joining user's state. The PDU_ONECLICK_APPROVE case
       * treats answer 1 as a one-click approval, 5 as a CSR-list approval, and any other value as
       * a rejection of the named user.
       */
      public void sendOneClickApprove(int userid, int answer)
      {
            byte bs[] = new byte[32];
            CByteStream stream = new CByteStream(bs, 0);
            stream.writeByte((byte) SCKey.PDU_ONECLICK_APPROVE);
            stream.writeInt(userid);
            stream.writeInt(answer);
            sendData(0,bs,32);
            // On the host, approving the only customer (answer 1 or 5 while the customer list has
            // size 1) also makes that user the assistant. All nodes are told through changeAssist,
            // and then the model is told.
            if (scModel.isHost()) {
                  if ((answer == 1 || answer == 5) && scModel.getCustomerList().size() == 1) {
                        assistUserNodeID = userid;
                        // assistUserNodeID is assigned first, so changeAssist writes the same id
                        // as both the old and the new assistant.
                        changeAssist(assistUserNodeID);
                        scModel.changeAssistant(assistUserNodeID);
                  }
            }
      }
      
      // CSR sends a session request to the customer
      public void sendCSRRequestSession( int type)
      {
            dumpMess("send csr request session*******************type ===" + type);
            // The 12 bytes hold the type byte, the session type and a grant-all int. Each branch
            // writes the grant-all int just before sending. When no branch finds a target, nothing
            // is sent.
            byte binfo[] = new byte[12];
            CByteStream infoStream = new CByteStream(binfo, 0);
            infoStream.writeByte((byte) SCKey.PDU_REQUEST_SESSION);
            infoStream.writeInt(type);
            int nodeid = 0;
            
            int size = 12;
            boolean hasWebchat = false;
            int interactiveclientid = 0;

			// The primary customer's record decides the route. It is used without a null check, so
			// assistUserNodeID must name a user the model knows.
			SCUserInfo user = scModel.getUserInfo(assistUserNodeID);
            boolean isStandalone = scModel.isStandaloneUser(assistUserNodeID);
            dumpMess("has find hava webchat by client userInfo.getUserIsWebchat() ==" + scModel.getHasWebchatByClient(user.getUserID(),user.getNodeID()));
            // Webchat routing applies when the primary customer is itself a webchat user, or when
            // the model reports a webchat user for it.
            if(user.getUserIsWebchat() || scModel.getHasWebchatByClient(user.getUserID(),user.getNodeID()))
                  hasWebchat = true;
            // Only these session types use webchat routing. Any other type goes straight to
            // assistUserNodeID in the final else.
            if(hasWebchat && (type == 7 || type == 3 ||
                      type == 8 || type == 4 || type == 6 ||
                      type == 5 || type == 2 || type == 1 ||
                      type == 19 || type == 11 || 
                      type == 22 || type == 18 || 
                      type == 25 || type == 26 ))
            {
                  dumpMess("send request userInfo is webchat===" + user.getUserIsWebchat() + ": userInfo is grant all ==" + user.isGrantAllFlag());
                  SCUserInfo bindUser = scModel.getHasBindUser(user.getUserID(), user.getNodeID());
                  if(bindUser != null)
                        dumpMess("bind user is webchat ===" + bindUser.getUserIsWebchat() +": bind user is grant all ===" + bindUser.isGrantAllFlag());
                  // With grant-all on the customer or on its bound user, the request goes to the
                  // customer's client id when the customer is a webchat user, and to the
                  // customer's own node otherwise.
                  if(user.isGrantAllFlag() || (bindUser != null && bindUser.isGrantAllFlag()))
                  {
                        if(user.getUserIsWebchat())
                              nodeid = user.getClientID();
                        else
                              nodeid = user.getNodeID();
                        
                        // An id of 0 or less means no target, and nothing is sent. The grant-all
                        // int is the target's own flag. For example, a webchat customer with
                        // client id 7, whose record at node 7 has grant-all, causes 1 to be sent
                        // to node 7.
                        if(nodeid >0){
                              boolean grantAll = false;
                              if(scModel.getUserInfo(nodeid).isGrantAllFlag())
                                    grantAll = true;
                              infoStream.writeInt(grantAll?1:0);
                              sendData(nodeid, binfo, size);
                        }
                  }
                  else
                  {
                        // Without grant-all, a standalone customer is reached through its client
                        // id, a webchat customer through its own node id, and a client customer
                        // through its webchat id.
                        if(isStandalone)
                        {
                              interactiveclientid = user.getClientID();
                        }
                        else
                        {
                              if(user.getUserIsWebchat())
                              {
                                    interactiveclientid = user.getNodeID();
                              }
                              else
                              {
                                    interactiveclientid = user.getWebChatID();
                              }
                        }
                       
                        if(interactiveclientid >0){
                              boolean grantAll = false;
                              if(scModel.getUserInfo(interactiveclientid).isGrantAllFlag())
                                    grantAll = true;
                              infoStream.writeInt(grantAll?1:0);
                              sendData(interactiveclientid, binfo, size);
                        }
                  }
            }
            else
            {
                  // Default route: the request goes to the primary customer, carrying that
                  // customer's own grant-all flag as 1 or 0.
                  SCUserInfo userInfo = scModel.getUserInfo(assistUserNodeID);
                  scModel.getUserInfo(assistUserNodeID);
                  if(userInfo.isGrantAllFlag())
                  {
                        infoStream.writeInt(1);
                  }
                  else
                  {
                        infoStream.writeInt(0);
                  }             
                  sendData(this.assistUserNodeID, binfo, size);
            }
         
      }
      // CSR sends a session request to the webchat user
      public void sendCSRRequestToWebchat( int type,int nodeid)
      {
            // Eight bytes with only the type byte and the session type filled in. Unlike
            // sendCSRRequestSession, no grant-all flag is written, so the last three bytes stay
            // zero.
            byte binfo[] = new byte[8];
            CByteStream infoStream = new CByteStream(binfo, 0);
            infoStream.writeByte((byte) SCKey.PDU_REQUEST_SESSION);
            infoStream.writeInt(type);
            sendData(nodeid, binfo, 8);
      }
      
      // tells the given node to replace the old webchat user with the new one
      public void sendPDURemoveWebchatUser(int nodeID, int oldWebchatNodeID,int newWebchatNodeID, boolean isGrantAll) 
      {
            // Read back by the PDU_REMOVE_WEBCHAT case in the same order: the old id, the new id,
            // then one byte that is 1 for grant-all. These use 10 of the 12 bytes.
            byte binfo[] = new byte[12];
            CByteStream infoStream = new CByteStream(binfo, 0);
            infoStream.writeByte((byte) SCKey.PDU_REMOVE_WEBCHAT);
            infoStream.writeInt(oldWebchatNodeID);
            infoStream.writeInt(newWebchatNodeID);
            infoStream.writeByte((byte)(isGrantAll?1:0));
            sendData(nodeID, binfo, 12);     
      }
      
      // notifies the client about a call me back request
      public void sendNotifyCustomerCallBack(int nodeId,int callBackId,int type)
      {
            // Layout: the PDU type, the type as one byte, then the call-back id as an int. The
            // PDU_CALL_ME_BACK_FROM_ENTRY_FORM case reads them back in that order.
            byte binfo[] = new byte[8];
            CByteStream infoStream = new CByteStream(binfo, 0);
            infoStream.writeByte((byte) SCKey.PDU_CALL_ME_BACK_FROM_ENTRY_FORM);
            infoStream.writeByte((byte)type);
            infoStream.writeInt(callBackId);
            sendData(nodeId, binfo, 8);
            // For type 1 sent to a known non-webchat user, records the call-back in the registry
            // (action 2, type 1) and marks it done. A webchat or unknown target leaves the
            // call-back open, so userJoin may still send one later.
            if(type == 1)
            {
                  if (scModel.getUserInfo(nodeId) != null && !scModel.getUserInfo(nodeId).getUserIsWebchat())
                  {
                        changeCallBackActionStatus(2,type);
                        scModel.setIsCallBackDone(true);
                  }
            }
      }
      
      /**
       * Sends a request to another node.
       */
      public void sendCSRRequestToClient(int infotype, int to_node_id){
            // The PDU_SESSIONCONFIRM_WEBCHAT_2_CUST case reads the int back and passes it to
            // scModel.confirmWebchatToCust.
            byte bytes[] = new byte[8];
            CByteStream infoStream = new CByteStream(bytes, 0);
            infoStream.writeByte((byte) SCKey.PDU_SESSIONCONFIRM_WEBCHAT_2_CUST);
            infoStream.writeInt(infotype);
            sendData(to_node_id,bytes,8);
            
      }
      
      /**
       * Send pending request message to client
       */
      public void sendPendingRequestToClient(int type, int clientUserNodeID){
            // The type byte is always the literal 47, whatever the argument is; the argument goes
            // into the int that follows. Only an argument of 47 is logged.
            if( type == 47)
                  {
                        dumpMess("sendPendingRequestToClient type ==" + type + " :clientUserNodeID ===" + clientUserNodeID);
                  }
            byte[] bytes = new byte[8];
            CByteStream cbs = new CByteStream(bytes, 0);
            cbs.writeByte((byte)47);
            cbs.writeInt(type);
            sendData(clientUserNodeID,bytes,8);
            
      }
      
      /**
       * Broadcasts PDU_CONFIRM_SESSION with four ints: the type, the user id, 1 or 0, and this
       * node's id. The receiving case reads four ints in that order and compares the fourth with
       * its primary customer before acting.
       */
      public void sendCustomerConfirm(int type, int userid, boolean bConfirm)
      {
            byte[] sent_data = new byte[256];
            CByteStream bs = new CByteStream(sent_data, 0);
            bs.writeByte((byte) SCKey.PDU_CONFIRM_SESSION);
            bs.writeInt(type);
            bs.writeInt(userid);
            bs.writeInt(bConfirm? 1:0);
            bs.writeInt(getUserNodeID());
            
            sendData(0, sent_data, 256);
            
      }
      
      /**
       * Like sendCSRAsk, but the user id and the requested id follow the type byte, in a 256-byte
       * buffer.
       */
      public void sendCSRAskEx(int type,int userid, int RequestedID)
      {
            byte[] sent_data = new byte[256];
            CByteStream bs = new CByteStream(sent_data, 0);
            bs.writeByte((byte) type);
            bs.writeInt(userid);
            bs.writeInt(RequestedID);
            sendData(assistUserNodeID, sent_data, 256);
      }
    
      /**
       * The host's PDU_NOTIFY_NO_STOP_NBR case calls scModel.hostStopNBR. Only the type byte is
       * written into the 5 bytes.
       */
      public void sendPDUNotifyStopNBR()
      {
            byte[] b = new byte[5];
            CByteStream stream = new CByteStream(b, 0);
            stream.writeByte((byte) SCKey.PDU_NOTIFY_NO_STOP_NBR);
            
            sendData(hostNodeID, b, 5);
      }
      
      /**
       * Ends the conference for everyone, while leaveConfReq only disconnects this node. The
       * roster handler calls this when the host leaves without the transfer bit set.
       */
      public void endConfReq()
      {
            gccProvider.conference_terminate_request(confHandle, 0);
      }
      
      public void leaveConfReq(){
            gccProvider.conference_disconnect_request(confHandle, 0);
      }
      
      /**
       * Unlike changeAssist, this only updates the local field and sends nothing to other nodes.
       */
      public void changePrimaryWebchatId(int newprimarywebchatNodeId)
      {
            assistUserNodeID = newprimarywebchatNodeId;
      }
      
      /**
       * Writes the previous assistant before updating the field, so the PDU carries the old id and
       * then the new one. selectAssistCustomer on the receivers skips the old id and adopts the
       * new one.
       */
      public void changeAssist(int userid)
      {
            byte[] sent_data = new byte[256];
            CByteStream bs = new CByteStream(sent_data, 0);
            bs.writeByte((byte) SCKey.PDU_CHANGE_ASSISTANCE);
            bs.writeInt(assistUserNodeID);
            bs.writeInt(userid);
            assistUserNodeID = userid;
            sendData(0, sent_data, 256);
      }
      
      /**
       * The protocol types used by the close methods match those on_session_create_confirm
       * switches on: 1 for chat, 4 for app share, 10 for file share, 20 for VoIP and 50 for NBR.
       */
      public void closeSession(int sessionId)
      {
            GCC_Session_Key key = new GCC_Session_Key();
            key.application_protocol_type = 1;
            key.session_id = sessionId;
            gccProvider.session_close_request(confHandle, key);
      }
      
      public void closeAppShareSession(int sessionId)
      {
            GCC_Session_Key skey = new GCC_Session_Key();
            skey.application_protocol_type = 4;
            skey.session_id = sessionId;
            gccProvider.session_close_request(confHandle, skey);
      }
      
      public void closeFSSession(int sessionId)
      {
            GCC_Session_Key skey = new GCC_Session_Key();
            skey.application_protocol_type = 10;
            skey.session_id = sessionId;
            gccProvider.session_close_request(confHandle, skey);
      }
      
      public void closeVoipSession(int sessionId)
      {
            GCC_Session_Key skey = new GCC_Session_Key();
            skey.application_protocol_type = 20;
            skey.session_id = sessionId;
            gccProvider.session_close_request(confHandle, skey);     
      }
      
      /**
       * Sends the own VoIP status to all nodes.
       */
      public void sendPDUSelfVoIPStatusToAll( int status )
      {
            // The PDU_VOIPSTATUS_TO_OTHERS case reads these back as node id and status and passes
            // both as the nodeId and status parameters of a VoipStatusFromOthers message.
            byte[] b = new byte[9];
            CByteStream bs = new  CByteStream(b, 0);
            bs.writeByte((byte) SCKey.PDU_VOIPSTATUS_TO_OTHERS);
            bs.writeInt(nodeID);
            bs.writeInt(status);
            sendData(0, b, 9);
      }
      
      /**
       * Notifies the host that there is no sound card.
       */
      public void SendPDUNotifyNoSoundCard()
      {
            // The node id is what the receiver's PDU_NOTIFY_NO_SOUNDCARD case reads and passes on
            // as nodeId.
            byte[] b = new byte[5];
            CByteStream bs = new  CByteStream(b, 0);
            bs.writeByte((byte) SCKey.PDU_NOTIFY_NO_SOUNDCARD);
            bs.writeInt(nodeID);
            sendData(hostNodeID, b, 5);
      }
      
      /**
       * Notifies destNodeId that the host stopped VoIP.
       */
      public void SendPDUNotifyHostStopVoIP(int destNodeId)
      {
            // Only the type byte is meaningful; the receiving case reads nothing after it.
            byte[] b = new byte[4];
            CByteStream bs = new  CByteStream(b, 0);
            bs.writeByte((byte) SCKey.PDU_NOTIFY_HOST_STOPVOIP);
            sendData(destNodeId, b, 4);
      }
      /**
       * Asks destNodeId for its sound card status.
       */
      public void SendPDUCheckSoundcardRequest(int destNodeId)
      {
            // Carries this node's id, so that the receiver's PDU_CHECK_SOUNDCARD_REQUEST case
            // knows where to send its SendPDUCheckSoundcardConfirm answer.
            byte[] b = new byte[5];
            CByteStream bs = new  CByteStream(b, 0);
            bs.writeByte((byte) SCKey.PDU_CHECK_SOUNDCARD_REQUEST);
            bs.writeInt(nodeID);
            sendData(destNodeId, b, 5);
      }
      /**
       * Answers a sound card status request.
       */
      public void SendPDUCheckSoundcardConfirm(int destNodeId, int result)
      {
            // Writes the result first and this node's id second, which is the order the
            // PDU_CHECK_SOUNDCARD_CONFIRM case reads them.
            byte[] b = new byte[9];
            CByteStream bs = new  CByteStream(b, 0);
            bs.writeByte((byte) SCKey.PDU_CHECK_SOUNDCARD_CONFIRM);
            bs.writeInt(result);
            bs.writeInt(nodeID);
            sendData(destNodeId, b, 9);
      }
      public void closeNBRSession(int sessionId)
      {
            GCC_Session_Key key = new GCC_Session_Key();
            key.application_protocol_type = 50;
            key.session_id = sessionId;
            gccProvider.session_close_request(confHandle, key);
      }
      
      public void sendExitChatReq()
      {             
            // The buffer is sized as the user name's character count plus one type byte, and the
            // whole buffer is sent to the host.
            int len = params.getUserName().length() + 1 ;
            byte[] b = new byte[len]; 
            CByteStream bs = new CByteStream(b, 0);
            bs.writeByte((byte) SCKey.PDU_CUSTOMER_CLOSE_CHAT);
            bs.writeStringX(params.getUserName());
            
            sendData(hostNodeID, b, len);
      }
      
      public void sendTransferSessionReq(int newhostnodeid){
      	// Sends the current approve flag to the new host ahead of the host-assign and
      	// presenter-assign requests; its PDU_APPROVE_FLAG case stores the flag with
      	// setApproveFlag.
      	byte[] sent_data = new byte[256];
            CByteStream bs = new CByteStream(sent_data, 0);
            bs.writeByte((byte) SCKey.PDU_APPROVE_FLAG);
            bs.writeInt(scModel.getApproveFlag());
            sendData(newhostnodeid, sent_data, 256);
            gccProvider.host_assign_request(confHandle, newhostnodeid);
	      gccProvider.presentor_assign_request(confHandle, newhostnodeid);
      }
      
      /**
       * Session type 15 maps to protocol 20, which on_session_create_confirm passes to
       * voipSessionIndication. The whole info array is sent as the session user data.
       */
      public void createVoipSession(byte[] info){
            createSession(15, info, info.length);
      }
      
      public void createChatSession(Object content)
      {
            // Bit 2 of getSettingEx turns chat creation off. The same bit test in
            // initCommunication and on_session_create_indication decides the chat resources and
            // whether chat is shown. The user data here is the one-byte string "0".
            boolean createChatFlag = (scModel.getParams().getSettingEx() & 2) == 0;
            if(!createChatFlag)
                  return;
            
            byte[] b = "0".getBytes();
            createSession(10, b, 1);
      }
      
      public void createFSSession(){
            // Type 12 maps to protocol 10. The basicFTP user data is what lets the create confirm
            // and the indication recognise the session as a basic file share.
            byte[] b = StringUtil.unicodeToUtf8(basicFTP);
            createSession(12, b, b.length);
      }  
      
      //create app share session
      public void createAppShareSession(int type){
            // The caller's type is used as the session type. Per getProtocolType, types 6, 7, 8
            // and 13 give protocol 4 (app share), and types 1 to 3 give protocol 6.
            createSession(type, null, 0);
      }
      
      public void createNBRSession(){
            // Type 50 makes createSession allocate eight resources and append the four NBR
            // locations and the record flag.
            createSession(50, null, 0);
      }
      
      public void createTelephonySession()
      {
            dumpMess("create telephoney session **********");
            // Without a parameter string, the session is created with null data and a length of 0.
            byte[] byteTelDta = null;
            int dataLen = 0;
            Parameters ps= scModel.getParams();
            String telparam = ps.getTeleConfParam();
            dumpMess("telparam ==" + telparam);
            if(telparam != null && telparam.length() > 0)
            {
                  byte[] buffer = null;
                  try
                  {
                        // The data is the UTF-8 bytes plus one terminating zero byte. For example,
                        // "ab" gives 3 bytes, the last of which is 0.
                        dataLen = telparam.getBytes("UTF-8").length + 1;
                        byteTelDta = new byte[dataLen];
                        buffer = telparam.getBytes("UTF-8");
                  }
                  catch(Exception ee){}
                  System.arraycopy(buffer,0,byteTelDta, 0, dataLen - 1);
                  byteTelDta[dataLen - 1] = 0;
            }
            dumpMess("create telephoney session byte ==" + String.valueOf(byteTelDta));
            // Type 11 maps to protocol 5. createSession adds no user-data resource for it, so the
            // parameter bytes travel only as the request's own data argument.
            createSession(11, byteTelDta, dataLen);
            // Cleared again by the type-5 branch of on_session_create_confirm, whether creation
            // succeeded or failed.
            scModel.setCreatingTeleSession(true);
      }
      
      public void initCommunication()
      {
            // params is set here, and later callbacks read it directly.
            params = scModel.getParams();
            if (gccProvider == null)
            {
                  gccProvider = createGCCProvider();
            }
            
            // The GDM status string must be non-null. "1" configures GDM, and any other value
            // disables it. Both calls need gccProvider, which is why the provider is created
            // first.
            if(params.getGDMStatus().equals("1"))
            	 	configGDM();
      	else
      		disableGDM();

            
            
            // Pings until the result is something other than a retryable error. Each pass sleeps
            // 200 ms before pinging, including the first pass. After 20 pings the user is asked
            // once whether to keep waiting; answering No opens the home URL, but the loop keeps
            // going.
            int times = 0;
            boolean bContinue = true; // retry the ping until it gives a usable result
            int errno = 0; int nDelay = 200; boolean bCreate = true;
            while(bContinue)
            {
                  if( times==20 )
                  {
                        if( JOptionPane.showConfirmDialog(null,
                                    StringUtil.getKeyString("error.timeout"),
                                    StringUtil.getKeyString("dialog.title1"),
                                    JOptionPane.YES_NO_OPTION) == 1)
                        {
                              scModel.showHomeURL();
                        }
                  }
                  if( bContinue )
                  {
                        try                           
                        {
                              Thread.sleep(nDelay);
                              times++;
                        }
                        catch(InterruptedException ie)
                        {
                        }
                  }
                  bContinue = false;
                  // Each pass builds a new ping from the current parameters. The SSL flag is
                  // passed as a byte of 1 or 0, and the last argument is whether this node has the
                  // host role.
                  jmeetingping ping = new jmeetingping(
                       params.getPingServerIP(), params.getConfName(),
                       params.getConfID(), params.getMeetingKey(),
                       params.getSiteID(), params.getUserID(), params.getEstimatedTime(),
                       params.isSupportSSL()?(byte)1:(byte)0,
                       params.getHostRole()==SCKey.SC_HOST);
                  
                  errno = ping.ping();
                    // The addresses are taken from every ping, including failed ones, so the last
                    // attempt decides the values used below.
                    cbAddress = ping.getCBAddr();
                    cgAddress = ping.getCGAddr();
                    topCBAddress = ping.getTopCBAddr();
                  scModel.setMmpLocationID(ping.getMMPLocationID(params.getConfID()));

            // Code 0 ends the loop, and bCreate stays true only if the ping reports creation.
            // Codes 1 to 4 and 10 also end it, with bCreate unchanged. Any other code sends the
            // loop round again.
            switch(errno)
            {
                  case 0: /** Success*/
                        if (!ping.getCreate() )
                        {
                              bCreate = false;
                        }
                        break;
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                  case 10:
                        break;
                  default:
                  {
                        bContinue = true;
                        break;
                  }
            }
        }//end of while()
            JMemoryPoolMgr.Init();
            
            if( gccProvider != null )
            {
                  // Built from an OS bit, a browser bit and a settings bit. For example, Linux
                  // with browser type 0 and bit 4 of getScSetting clear gives 0x400 | 0x2000 |
                  // 0x40000 = 0x42400. Browser type 8 adds no browser bit.
                  int dwGCCCapability = 0;
                  if(MySystem.IsLinuxOS())
                        dwGCCCapability |= 0x400;
                  else if(MySystem.IsMacOS())
                        dwGCCCapability |= 0x100;
                  else if(MySystem.IsSunOS())
                        dwGCCCapability |= 0x200;
                  else
                        dwGCCCapability |= 0x300;
                  
                  if(params.getBrowserType() == 0)
                        dwGCCCapability |= 0x2000;
                  else if (params.getBrowserType() == 9)
                        dwGCCCapability |= 0x4000;
                  else if (params.getBrowserType() == 11)
                        dwGCCCapability |= 0x3000;
                  else if (params.getBrowserType() == 10)
                        dwGCCCapability |= 0x5000;
                  else if (params.getBrowserType() == 8)
                        dwGCCCapability |= 0;
                  else
                        dwGCCCapability |= 0x1000;
                  
                  if ((params.getScSetting() & 4) == 0)//meeting settings
                        dwGCCCapability |= 0x40000;
                  // This object is registered as the sink, so from here on the provider calls the
                  // on_* methods. A non-zero result stops the method before any create or join
                  // request.
                  int result = gccProvider.register_node_controller_application(dwGCCCapability, 0, this);
                  if (result != 0) {
                        return;
                  }
                  
                  //Setting GCC resourcelist attributes
                  String ip = ARMUtil.get_local_ip();
                  if (ip == null)
                  {
                        ip = "0.0.0.0";
                  }
                  dumpMess("local ip ==" + ip);
                  boolean createChatFlag = (scModel.getParams().getSettingEx() & 2) == 0;
                  
                  int role = scModel.getParams().getHostRole();
                  
                  //E2E
                  GCC_Resource e2eMeetingDName = getGDMMeetingDNameResource();
                  GCC_Resource e2eDNameList = getGDMDNameListResource();                    
                  
                  // Ten slots when this host creates chat (the extra two are the report flag and
                  // the notify DNS), eight otherwise, plus one for each GDM resource present. The
                  // fill below must stay in step with this count, or an index runs past the array.
                  int rsrcCnt;
                  if (createChatFlag  && role == SCKey.SC_HOST)
                  	rsrcCnt = 10;
                  else
                  	rsrcCnt = 8;
                  if (e2eMeetingDName != null)
                  	rsrcCnt ++;
                  if (e2eDNameList != null)
                  	rsrcCnt ++;
                  
                  GCC_Resource[] res = new GCC_Resource[rsrcCnt];
                  int resCnt = 0;
                  // For the first seven resources, resCnt is the index of the next free slot. It
                  // is not advanced after nbr_location4, so from there it points at the last
                  // filled slot, and later additions pre-increment it.
                  res[resCnt] = new GCC_Resource();
                  res[resCnt].rsc_key.rsc_type = 5;
                  res[resCnt].rsc_key.rsc_id = "S_MAC";
                  byte[] address = StringUtil.decode(scModel.getParams().getSMac());
                  res[resCnt].rsc_key.s_mac = address;
                  resCnt++;
                  
                  res[resCnt] = new GCC_Resource();
                  res[resCnt].rsc_key.rsc_type = 6;
                  res[resCnt].rsc_key.rsc_id = "TimeStamp";
                  // The time-stamp parameter must be a decimal long, or parseLong throws.
                  res[resCnt].rsc_key.timestamp = Long.parseLong(scModel.getParams().getTimeStamp());
                  resCnt++;
                  
                  res[resCnt] = new GCC_Resource();
                  res[resCnt].rsc_key.rsc_type = 11;
                  res[resCnt].rsc_key.rsc_id = "user_gid";
                  res[resCnt].user_GID = scModel.getParams().getGuestID();
                  resCnt++;
                  
                  res[resCnt] = new GCC_Resource();
                  res[resCnt].rsc_key.rsc_type = 9;
                  res[resCnt].rsc_key.rsc_id = "lic_flag";
                  // The low bits mark host (0x02) or not (0x01), and the high bits mark the
                  // license flag (0x80) or its absence (0x40). For example, a licensed host gives
                  // 0x01 | 0x80 | 0x02 = 0x83, and an unlicensed attendee gives 0x41.
                  byte appType = 0x01;
                  if(params.isLicFlag())
                        appType |= 0x80;
                  else
                        appType |= 0x40;
                  if (params.getHostRole() == SCKey.SC_HOST)
                        appType |= 0x02;
                  else
                        appType |= 0x01;
                  res[resCnt].lic_flags = appType;
                  dumpMess("Lic params.isLicFlag() ==" + params.isLicFlag());
                  resCnt++;
                  
                  res[resCnt] = new GCC_Resource();
                  res[resCnt].rsc_key.rsc_id = "nbr_location1";
                  res[resCnt].rsc_key.rsc_type = 3;
                  // Each NBR location is sent as host:port text in the platform default charset.
                  // initNBRResource builds the same four entries when an NBR session is created.
                  byte[] value = new StringBuffer().append(params.getNBRPrimaryIP()).append(":").append(params.getNBRPrimaryMP()).toString().getBytes();
                  res[resCnt].parameter = new MCS_User_Data();
                  res[resCnt].parameter.length = value.length;
                  res[resCnt].parameter.data = value;
                  resCnt++;
                  
                  res[resCnt] = new GCC_Resource();
                  res[resCnt].rsc_key.rsc_id  = "nbr_location2";
                  res[resCnt].rsc_key.rsc_type = 3;
                  value = new StringBuffer().append(params.getNBRSecondaryIP()).append(":").append(params.getNBRSecondaryMP()).toString().getBytes();
                  res[resCnt].parameter = new MCS_User_Data();
                  res[resCnt].parameter.length = value.length;
                  res[resCnt].parameter.data = value;
                  resCnt++;
                  
                  res[resCnt] = new GCC_Resource();
                  res[resCnt].rsc_key.rsc_id  = "nbr_location3";
                  res[resCnt].rsc_key.rsc_type = 3;
                  value = new StringBuffer().append(params.getNBRPrimaryBUIP()).append(":").append(params.getNBRPrimaryBUMP()).toString().getBytes();
                  res[resCnt].parameter = new MCS_User_Data();
                  res[resCnt].parameter.length = value.length;
                  res[resCnt].parameter.data = value;
                  resCnt++;
                  
                  res[resCnt] = new GCC_Resource();
                  res[resCnt].rsc_key.rsc_id  = "nbr_location4";
                  res[resCnt].rsc_key.rsc_type = 3;
                  value = new StringBuffer().append(params.getNBRSecondaryBUIP()).append(":").append(params.getNBRSecondaryBUMP()).toString().getBytes();
                  res[resCnt].parameter = new MCS_User_Data();
                  res[resCnt].parameter.length = value.length;
                  res[resCnt].parameter.data = value;
                  // With chat creation on for the host, slots 8 and 9 get the report flag (0 for
                  // an E2E meeting, 1 otherwise) and the notify DNS text.
                  if (createChatFlag  && role == SCKey.SC_HOST)
                  {
                  	resCnt++;
                  	res[resCnt] = new GCC_Resource();
                  	res[resCnt].rsc_key.rsc_id  = "SC_REPORT_FLAG";
                  	res[resCnt].rsc_key.rsc_type = 12;
                  	res[resCnt].dw_value = params.isE2EMeeting()?0:1;
                  	resCnt++;
                  
                  	res[resCnt] = new GCC_Resource();
                  	res[resCnt].rsc_key.rsc_id  = "WebACD_Notify_DNS";
                  	res[resCnt].rsc_key.rsc_type = 3;
                  	value = params.getBreDNS().getBytes();
                  	res[resCnt].parameter = new MCS_User_Data();
                  	res[resCnt].parameter.length = value.length;
                  	res[resCnt].parameter.data = value;
                  }
                  //E2E 
                  if (e2eMeetingDName != null)
                  {                     
                        // Pre-increment is needed because resCnt still points at the last filled
                        // slot. For example, without the chat pair the first GDM resource lands at
                        // index 8 of a 9-slot array.
                        res[++resCnt] = e2eMeetingDName;                          
                  }
                  if (e2eDNameList != null)
                  {                         
                        res[++resCnt] = e2eDNameList;     
                  }
                  
                  dumpMess("Lic params.getHostRole() ==" + params.getHostRole());
                  dumpMess("Lic flag ==" + appType);
                  
                  dumpMess("isSupportSSL ==" + params.isSupportSSL());
                  // The local entity address uses port 0. cbAddress and topCBAddress always get
                  // port 1270 from here on, so getCBAddress returns the URL form after this point.
                  String localEntityAddr="TCP://" + ip + ":0";
                  cbAddress = "tcp://" + cbAddress + ":1270";
                  topCBAddress = "tcp://" + topCBAddress + ":1270";
                  if(cgAddress!=null)
                  {
                        // HTTPS on port 443 needs both SSL support and
                        // MySystem.IsDomainNameSupported(""); otherwise plain HTTP on port 80 is
                        // used.
                        if (params.isSupportSSL() && MySystem.IsDomainNameSupported(""))
                              cgAddress = "HTTPS://" + cgAddress + ":443";
                        else
                              cgAddress = "HTTP://" + cgAddress + ":80";
                  }
                  dumpMess("res.length ==" + res.length);
                // Only a host whose ping allowed creation creates the conference; everyone else,
                // including a host the ping told not to create, joins. The answer comes back in
                // on_conference_create_confirm or on_conference_join_confirm.
                if (params.getHostRole() == SCKey.SC_HOST && bCreate)
                {
                        // The node information sent with the create request comes from
                        // getMyApeInfo, which also writes the user name and FG flags into
                        // rsInfoDoc.
                        byte[] ep = getMyApeInfo();
                        if (params.isE2EMeeting())
                        {
                              // E2E creation adds PKI_Data with certificate format 5, key length
                              // 256 and the meeting key bytes as mpw. A null key buffer gives
                              // length 0.
                              PKI_Data data = new PKI_Data();
                              MCS_User_Data meetingKeyData = new MCS_User_Data();
                              byte[] meetingKeyBuffer = params.getE2Ekey().getBytes();
                              meetingKeyData.data = meetingKeyBuffer;
                              meetingKeyData.length = (meetingKeyBuffer == null ? 0 : meetingKeyBuffer.length);
                              data.user_certificate_format = 5;
                              data.conf_key_length = 256;
                              data.mpw = meetingKeyData;
                              gccProvider.conference_create_request(params.getConfName(),params.getMeetingKey(),
                                          params.getConfID(), "", false, params.getSiteID(), params.getUserID(),
                                          params.getUserName(), "", localEntityAddr, cbAddress, cgAddress,
                                          (short)res.length, res, ep, 0, ep.length, data);
                        }
                        else {
                              gccProvider.conference_create_request(params.getConfName(),params.getMeetingKey(),
                                          params.getConfID(), "", false, params.getSiteID(), params.getUserID(),
                                          params.getUserName(), "", localEntityAddr, cbAddress, cgAddress,
                                          (short)res.length, res, ep, 0, ep.length);
                        }
                }
                else
                {
                        if (params.isE2EMeeting())
                        {
                              // The join variant passes no node information (null, 0, 0). Its E2E
                              // data has the same shape as on create, with the key converted by
                              // StringUtil.unicodeToUtf8.
                              byte[] meetingKeyBuffer = StringUtil.unicodeToUtf8(params.getE2Ekey());
                              PKI_Data data = new PKI_Data();
                              MCS_User_Data e2eInfo = new MCS_User_Data();
                              e2eInfo.data = meetingKeyBuffer;
                              e2eInfo.length = (meetingKeyBuffer == null ? 0 : meetingKeyBuffer.length);
                              data.user_certificate_format = 5;
                              data.conf_key_length = 256;
                              data.mpw = e2eInfo;
                              gccProvider.conference_join_request(params.getConfName(), params.getMeetingKey(), params.getConfID(),
                                    "", params.getSiteID(), params.getUserID(), params.getUserName(), 6,
                                    localEntityAddr, cbAddress, cgAddress, topCBAddress, (short)res.length, res, null, 0,0, data);
                        }
                        else {
                              gccProvider.conference_join_request(params.getConfName(), params.getMeetingKey(), params.getConfID(),
                                     "", params.getSiteID(), params.getUserID(), params.getUserName(), 6,
                                     localEntityAddr, cbAddress, cgAddress, topCBAddress, (short)res.length, res, null, 0,0);
                        }
                }
            }
      }
      
      private  GCC_Provider_Impl createGCCProvider(){
            return new GCC_Provider_Impl();
      }
      
      public int on_conference_create_confirm(String _conf_name, String _meeting_key,
                  int _confHandle, int _nodeId, int _request_id, int _flags, short _rscCount, GCC_Resource[] _rsc,
                  short _result)
      {
            // The ids and the pen color are stored before the result is checked, so a failed
            // create still overwrites them. On success, agentEnroll sends the presence
            // announcement that leads to on_conference_announce_presence_confirm.
            nodeID = _nodeId;
            agentUserID = _nodeId;
            agentSessionID = _confHandle;
            confHandle = _confHandle;
            penColor = getPenColor(_nodeId);
            
            dumpMess("start SC session OK!");
            int nRet=0;
            if (_result != 0)
            {
                  dumpMess("on_conference_create_confirm, ERROR in creating code=" + _result);
                  scModel.createConfConfirm(false);
                  return nRet;
            }
            agentEnroll();
            scModel.createConfConfirm(true);
            return nRet;
      }
      
      public int on_conference_join_confirm(String _conf_name, String _meeting_key,
                  int _confHandle, boolean _isThisNCms, int _nodeId,
                  int _request_id, int _flags, short _rscCount, GCC_Resource[] _rsc, short _result)
      {
            dumpMess("on_conference_join_confirm: result=" + _result);
            // Result 143 is reported as a license limit. The conf_max_license resource gives the
            // maximum (0 if it is absent), which goes to the model with code 138, and 143 is
            // returned to the provider.
            if(_result == 143)
            {
                  dumpMess("on_conference_join_confirm, ERROR in joining code=" + _result);
                  int maxLic = 0;
                  for(int i = 0; i < _rscCount; i++)
                  {
                        GCC_Resource r = _rsc[i];
                        if(r.rsc_key.rsc_id != null && r.rsc_key.rsc_id.equalsIgnoreCase("conf_max_license"))
                        {
                              maxLic = r.dw_value;
                              break;
                        }
                  }
                  scModel.licenseMgrIndication(138, maxLic);
                  return _result;
            }
            else
            {
                  // Every returned resource goes to the model before the result is checked, so
                  // meeting information is applied even when the join fails. Each resource must
                  // carry a parameter here.
                  for(int i = 0; i < _rscCount; i++)
                  {
                        GCC_Resource r = _rsc[i];
                        String rscId = (r.rsc_key.rsc_id == null) ? "" : r.rsc_key.rsc_id;
                        dumpMess("on_conference_join_confirm rsc_id:" + rscId);
                        scModel.meetingInfoChange(rscId, r.parameter.data);
                  }
                  
                  dumpMess("join confirm OK!!");
                  if (_result != 0)
                  {
                        dumpMess("on_conference_join_confirm, ERROR in joining code=" + _result);
                      // E2E key errors
                      if (_result == 158 ||
                            _result == 159 ||
                            _result == 160)
                      {
                            handleE2EKeyError();                            
                      } else {
                           scModel.joinConfConfirm(false);
                      }
                        return (int)_result;
                  }
                  // Only a successful join stores the ids and pen color, announces presence and
                  // tells the model the join worked.
                  nodeID = _nodeId;
                  agentUserID = _nodeId;
                  agentSessionID = _confHandle;
                  confHandle = _confHandle;
                  penColor = getPenColor(_nodeId);
                  agentEnroll();
                  scModel.joinConfConfirm(true);
            }
            return 0;
      }
      
      public int on_conference_disconnect_confirm(int uRequestID,short uResult){
            dumpMess("----------------on_conference_disconnect_confirm----********----------------");
            return 0;
      }
      
      public int on_conference_disconnect_indication(int uReason, short nodeId,
                  int confHandle){
            dumpMess("----------------on_conference_disconnect_indication----********----------------");
            // The model decides how to react to the disconnect; this class keeps its ids.
            scModel.disconnectionIndication();
            return 0;
      }
      public int on_conference_terminate_confirm(int uRequestID,short uResult){
            dumpMess("on_conference_terminate_confirm");
            return 0;
      }
      
      public int on_conference_terminate_indication(int confHandle, int userId,
                  short reason){
            dumpMess("----------------on_conference_terminate_indication----********---------------- reason =" + reason);
            scModel.confTerminate(reason);
            return 0;
      }
      
      public int on_conference_lock_report_indication(int confHandle,boolean ignored){
            dumpMess("on_conference_lock_report_indication");
            return 0;
      }
      
      public int on_conference_parameter_change_indication(int action, short _rscCount, GCC_Resource_Update_Record[] _rsc){
            dumpMess("on_conference_parameter_change_indication");
            // Null or empty update lists are ignored. Otherwise each record's resource id (empty
            // when null) and data go to the model, as in the join confirm.
            if(_rsc == null || _rscCount <= 0)
                  return 0;
            for(int i = 0; i < _rscCount; i++)
            {
                  GCC_Resource_Update_Record r = _rsc[i];
                  String rscId = (r.rsc.rsc_key.rsc_id == null) ? "" : r.rsc.rsc_key.rsc_id;
                  dumpMess("on_conference_parameter_change_indication rsc_id:" + rscId);
                  scModel.meetingInfoChange(rscId, r.rsc.parameter.data);
            }
            return 0;
      }
      
      public int on_conference_eject_user_confirm(int confHandle, int nodeId,
                  short uResult){
            dumpMess("on_conference_eject_user_confirm");
            return 0;
      }
      
      public int on_conference_eject_user_indication(int confHandle, int nodeId,
                  short reason)
      {
            dumpMess("-on_conference_eject_user_indication");
            // Ejections of other nodes are ignored. For this node, reason 138 reads a number from
            // provider config 8 into a 4-byte buffer and reports it to the model with the reason;
            // any other reason does nothing here.
            if(nodeId != nodeID)
                  return 0;
            if(reason == 138)
            {
                  byte[] numberBuffer = new byte[4];
                  int max = gccProvider.config(8, numberBuffer, 0, numberBuffer.length);
                  scModel.licenseMgrIndication(reason, max);
            }
            return 0;
      }
      
      public int on_conference_announce_presence_confirm(int nRequestId,short result){
            dumpMess("on_conference_announce_presence_confirm");
            // Pen color -1 or -2 ends the session here: -1 shows the user-limit message and -2 the
            // locked-meeting one, then the home URL opens and -1 goes back to the provider. For
            // example, node id 0x01000000 gives 0 * 6 + (0 - 1) % 12 = -1.
            if(penColor == -1 || penColor == -2)
            {
                  String errMsg = null;
                  if(penColor == -1)
                        errMsg = StringUtil.getKeyString("error.license.userlimit", "");
                  else
                        errMsg = "The meeting has been locked by host.";
                  JOptionPane.showMessageDialog(null, errMsg, StringUtil.getKeyString("dialog.title1"),
                              JOptionPane.PLAIN_MESSAGE);
                  
                  scModel.showHomeURL();
                  return -1;
            }
            // On the host's first confirm only, sets the NBR registry status to 1 and the
            // call-back and session statuses to 0, all with action 0.
            if (params.getHostRole() == SCKey.SC_HOST && saveInfo)
            {
                  changeMRINbrStatus(0, 1);
                  changeCallBackActionStatus(0,0);
                  changeSessionStatus(0,0);
                  saveInfo = false;
            }
            
            dumpMess("on_conference_announce_presence_confirm host ===" + params.getHostRole());
            // The host assigns the host role to itself, then opens the sessions its settings ask
            // for: chat when bit 0x2000 of getScSetting is set, NBR when NBR is supported and
            // auto-recording is on, and telephony when phone calls are enabled.
            if (params.getHostRole() == SCKey.SC_HOST) {
                  gccProvider.host_assign_request(confHandle, nodeID);
                  if((params.getScSetting() & 0x2000) != 0)
                  {
                        dumpMess("on_conference_announce_presence_confirm create chat session ");
                        createChatSession(null);  
                  }
                  if(params.getIsSupportNBR() && params.getIsAutoRecording())
                  {
                        createNBRSession();
                  }                                               
                  dumpMess("on_conference_announce_presence_confirm create telephony session ");
                  dumpMess("can create telephony session ===" + params.getEnablePhoneCall());
                  
                  if(params.getEnablePhoneCall())
                  {
                        createTelephonySession(); 
                  }  
            }
            // agentEnroll sends a new announce-presence request with the current flags and pen
            // color. The provider's result is then returned unchanged.
            agentEnroll();
            return result;
      }
      
      public int on_conference_roster_report_indication(int action,short num_of_total_nodes, 
                  short num_of_node_instances, short num_of_added_nodes,short num_of_removed_nodes,
                  GCC_Node_Record[] nodeList)
      {
            dumpMess("on_conference_roster_report_indication ");
            dumpMess("number_of_total_nodes " + num_of_total_nodes);
            dumpMess("number_of_node_instances " + num_of_node_instances);
            dumpMess("number_of_added_nodes " + num_of_added_nodes);
            dumpMess("number_of_removed_nodes " + num_of_removed_nodes);
            // Add case.
            if(num_of_total_nodes==num_of_added_nodes)
            {
                  allUsers = num_of_total_nodes;
                  for(int i = 0; i < nodeList.length; i++)
                  {
                        int node_id = nodeList[i].node_id;
                        dumpMess("add uer add encoll flag ====== " + nodeList[i].enroll_flag);
                        // getUserInfo builds a new SCUserInfo on each call, so the record added to
                        // the model and the one checked for a bound user are separate objects.
                        scModel.addUser(node_id, getUserInfo(nodeList[i]));
                        SCUserInfo code = getUserInfo(nodeList[i]);
                        SCUserInfo bindclient = scModel.getHasBindUser(code.getUserID(), code.getNodeID());

                        // While a webchat VoIP download is waiting, the first non-webchat user
                        // that has a bound user gets the pending PDU 47. The flag is cleared so
                        // that no later user receives it.
                        if(bindclient != null && !code.getUserIsWebchat() && isDownloadingForVoIPByWebchat)
                        {
                              isDownloadingForVoIPByWebchat = false;
                              sendPendingRequestToClient(47, code.getNodeID());
                        }
                        
                        sendUserInfoToAll(node_id, 0);
                  }
            }
            else
            {
                  if(num_of_added_nodes > 0)
                  {
                        for(int i = 0; i < nodeList.length; i++)
                        {
                              int node_id = nodeList[i].node_id;
                              // This node's own record gets its role, customer info and join
                              // origin from params before it is added. No info PDU is sent to
                              // itself.
                              if(node_id == nodeID)
                              {
                                    // Add myself
                                    SCUserInfo userInfo = getUserInfo(nodeList[i]);
                                    dumpMess("add user type ===" + params.getHostRole());
                                    userInfo.setUserType(params.getHostRole());
                                    userInfo.setCustomerInfo(params.getCustomerInfo());
                                    userInfo.setOneClick(params.isFromOneClickURL());
                                    userInfo.setFromCSRList(params.isSelectCSR());
                                    scModel.addUser(node_id, userInfo);
                                    boolean isWebchatClient = getUserInfo(nodeList[i]).getUserIsWebchat();
                                    scModel.getBindClientAndWebchat(node_id, !isWebchatClient);
                                    SCUserInfo bindclient = scModel.getHasBindUser(userInfo.getUserID(), userInfo.getNodeID());
                                    
                                    if(bindclient != null && !userInfo.getUserIsWebchat() && isDownloadingForVoIPByWebchat)
                                    {
                                          isDownloadingForVoIPByWebchat = false;
                                          sendPendingRequestToClient(47, userInfo.getNodeID());
                                          
                                    }
                              }
                              else
                              {
                                    // For another node: marks that a join happened, adds the node,
                                    // pairs it with its webchat or client partner, and sends it
                                    // this node's info with state 1, or 0 while the model is
                                    // offline.
                                    scModel.setJoinFlag(true);
                                    scModel.addUser(node_id, getUserInfo(nodeList[i]));
                                    boolean isWebchatClient = getUserInfo(nodeList[i]).getUserIsWebchat();
                                    scModel.getBindClientAndWebchat(node_id, !isWebchatClient);
                                    SCUserInfo code = getUserInfo(nodeList[i]);
                                    SCUserInfo bindclient = scModel.getHasBindUser(code.getUserID(), code.getNodeID());
                                    
                                    if(bindclient != null && !code.getUserIsWebchat() && isDownloadingForVoIPByWebchat)
                                    {
                                          isDownloadingForVoIPByWebchat = false;
                                          sendPendingRequestToClient(47, code.getNodeID());
                                    }
                                    sendUserInfoToAll(node_id, scModel.getOffLine()? 0: 1);
                              }
                        }
                  }
                  if(num_of_removed_nodes > 0)
                  {
                        // Records the model no longer knows are skipped.
                        for(int i = 0; i < nodeList.length; i++)
                        {
                              int node_id = nodeList[i].node_id;
                              if(scModel.getUserInfo(node_id) == null)
                                    continue;
                              if(node_id != nodeID)
                              {
                                    // A departing user of type 1 (the type
                                    // on_host_change_indication gives the host) ends the
                                    // conference unless its enroll flag has bit 0x2000, the same
                                    // bit getUserInfo reads as webchat.
                                    if(scModel.getUserInfo(node_id).getUserType() == 1)
                                    {
                                          boolean bTransfer = (nodeList[i].enroll_flag & 0x2000) != 0;
                                          if(bTransfer)
                                                continue;
                                          endConfReq();
                                          scModel.confTerminate(-1);
                                    }else{
                                          SCUserInfo info = scModel.getUserInfo(node_id);
                                          int tempuserid = info.getUserID();
                                          int tempnodeid = info.getNodeID();
                                          scModel.getHasWebchatByClient(tempuserid, tempnodeid);
                                          SCUserInfo bindInfo = scModel.getHasBindUser(tempuserid, tempnodeid);
                                          // A customer with a bound user goes to
                                          // setRemoveCustomer; one without a bound user goes
                                          // through customerLeave.
                                          if(bindInfo != null)
                                                dumpMess("remove user bind user has is Webchat ==" +bindInfo.getUserIsWebchat());
                                          if(bindInfo != null)
                                                scModel.setRemoveCustomer(info);
                                          else
                                                scModel.customerLeave(node_id);
                                    }
                              }
                              // The record is looked up again after the handling above, and a
                              // missing record skips the rest.
                              if(scModel.getUserInfo(node_id) == null)
                                    continue;
                              boolean oneClick = scModel.getUserInfo(node_id).isOneClick();
                              boolean fromCSR = scModel.getUserInfo(node_id).isFromCSRList();
                              scModel.removeUser(node_id);
                              // One-click and CSR-list users are removed without changing the
                              // assistant.
                              if(oneClick || fromCSR)
                                    continue;
                              int size = scModel.getCustomerList().size();
                              // When the host loses its assistant and customers remain, the first
                              // customer in the list becomes the assistant and all nodes are told.
                              // When none remain, the assistant becomes 0 and, on the host, the
                              // model is told.
                              if(node_id == assistUserNodeID &&  scModel.isHost() && size >= 1 )
                              {
                                    SCUserInfo user = (SCUserInfo)scModel.getCustomerList().get(0);
                                    if(user !=null)
                                    {
                                          assistUserNodeID = user.getNodeID();
                                          changeAssist(assistUserNodeID);
                                          scModel.changeAssistant(assistUserNodeID);
                                    }
                              }
                              if(size == 0)
                              {
                                    assistUserNodeID = 0;
                                    if(scModel.isHost())
                                          scModel.changeAssistant(assistUserNodeID);
                              }
                        }
                  }
            }
            dumpMess("end on_conference_roster_report_indication**********");
            return 0;
      }
      
      public int on_host_change_indication(int confHandle, int nodeId) {
            // Ids of 0 or less are ignored. oldHostId is saved first, so the VoipService message
            // at the end carries the previous host.
            if(nodeId <= 0)
                  return 0;
            int oldHostId = hostNodeID;
            // A node with neither the assist CSR role nor the host role only learns of the
            // transfer, and becomes temp host if it is the new host. A current host seeing another
            // node take over, or a CSR that becomes host itself, updates the user types and tells
            // the model with false or true.
            if(!(params.getHostRole() == SCKey.SC_ASSIST_CSR|| params.getHostRole() == SCKey.SC_HOST))
            {
                  if(nodeID == nodeId)
                  {
                        scModel.setTempHost(true);                
                  }
                  scModel.transferSessionNotify();    
            }
            else if(scModel.isHost())
            {
                  if(nodeID !=nodeId)
                  {
                        dumpMess("tansfer indicaion to other csr");
                        scModel.modifyUserType(hostNodeID, 2);
                        hostNodeID = nodeId;
                        scModel.modifyUserType(hostNodeID, 1);
                        scModel.transferSessionIndication(false);
                  }
            }
            else if(nodeID == nodeId)
            {
                  dumpMess("tansfer indicaion to current csr");
                  scModel.modifyUserType(hostNodeID, 2);
                  hostNodeID = nodeId;
                  scModel.modifyUserType(hostNodeID, 1);
                  scModel.transferSessionIndication(true);
            }
            
            // Runs after every branch: the old host gets type 2, the new host type 1, and
            // hostNodeID takes the new id. When a branch above already moved hostNodeID, the first
            // call lands on the new host, and the last call sets it back to 1.
            scModel.modifyUserType(hostNodeID, 2);
            hostNodeID = nodeId;
            scModel.modifyUserType(hostNodeID, 1);
            dumpMess("on_host_change_indication  end ***************");
            
            DB.currentDB().sendMessage(new DBM("VoipService", "OnHostChanged")
            .addParameter("oldHostId", oldHostId)
                        .addParameter("hostId", nodeId));
            return 0;
      }
      
      public int on_host_assign_confirm(int confHandle,int nodeId,short uResult){
            dumpMess("on_host_assign_confirm");
            return 0;
      }
      
      public int on_presentor_change_indication(int confHandle, int presenterNodeId)
      {
            dumpMess("on_presentor_change_indication  presenter_node_id ==" + presenterNodeId);
            return 0;
      }
      
      public int on_presentor_assign_confirm(int confHandle,int nodeId,short uResult){
            dumpMess("on_presentor_assign_confirm");
            return 0;
      }
      
      public int on_message_indication(int priority, int sender,
                  int channel_id, byte[] msg, int offset, int len)
      {
            dumpMess("message indication OK");
            // The payload is parsed from index 0 of msg with the given length.
            processMessageIndication(msg, 0, len);
            return 0;
      }
      
      public int on_session_create_confirm(int nSessionHandleLocal, int nRequestID, 
                  GCC_Session_Key sessionKey, short _rscCount, GCC_Resource[] _rsc, short nResult)
      {
            dumpMess("on_session_create_confirm == " + sessionKey.session_id);
            short type = sessionKey.application_protocol_type;
            int sessionHandle = sessionKey.session_id;
            int sessionData = 0;
            String sessionInfo = new String();
            int primaryUserId = 0;
            
            dumpMess("on _session_create_confirm protocolType===" + type);
            dumpMess("on _session_create_confirm result===" + nResult);
            // Scans the resources for the NBR duration (type 6), the session type int, the
            // user-data string (whose first four bytes, when present, also give the primary user
            // id) and the NBR token. rsc_id is compared with equals, so these resources must have
            // an id.
            for(int i = 0; i < _rscCount; i++)
            {
                  if(_rsc[i].rsc_key.rsc_type == 6&& 
                              _rsc[i].rsc_key.rsc_id.equals("nbr_record_duration"))
                  {
                        scModel.setNbrInitTime(_rsc[i].rsc_key.timestamp);
                  }
                  
                  if(_rsc[i].rsc_key.rsc_type == 3)
                  {
                        if(_rsc[i].rsc_key.rsc_id.equals("session_type"))
                        {
                              CByteStream is = new CByteStream(_rsc[i].parameter.data, 0);
                              dumpMess("is =" + is);
                              if(is != null)
                                    sessionData = is.readInt();
                        }
                        if(_rsc[i].rsc_key.rsc_id.equals("WBX_SESSION_USER_DATA_EUREKA")
                                    && (_rsc[i].parameter.data != null))
                        {
                              sessionInfo = StringUtil.utf8ToUnicode(_rsc[i].parameter.data);
                              if (_rsc[i].parameter.data.length >= 4)
                              {
                          		primaryUserId = CByteStream.readInt(_rsc[i].parameter.data, 0);
                              }
                        }
                        if(_rsc[i].rsc_key.rsc_id.equals("nbr_token"))
                        {
                              scModel.setNbrToken(_rsc[i].parameter);
                        }
                  }
            }
            // The protocol type picks the consumer: 1 chat, 4 app share, 10 file share, 20 VoIP,
            // 50 NBR and 5 telephony. The Object[] positions are fixed: provider, node id, pen
            // color, conference name, user name, conference handle, session handle, an id, and the
            // session type value for app share.
            if(type == 1)
            {
                  Object bytes[] = new Object[8];
                  bytes[0] = gccProvider;
                  bytes[1] = new Integer(nodeID);
                  bytes[2] = new Integer(penColor);
                  bytes[3] = params.getConfName();
                  bytes[4] = params.getUserName();
                  bytes[5] = new Integer(confHandle);
                  bytes[6] = new Integer(sessionHandle);
                  bytes[7] = new Integer(nodeID);
                  scModel.chatSessionIndication(bytes);
            }
            else if(type == 4)
            {
                  // An app-share session whose user data reads BO_SESSION_FLAG, in any letter
                  // case, is left to other code. Every other one resets hasControl to false before
                  // the model is told.
                  if(sessionInfo != null && sessionInfo.toUpperCase().equals("BO_SESSION_FLAG"))
                        return 0;
                  Object bytes[] = new Object[9];
                  bytes[0] = gccProvider;
                  bytes[1] = new Integer(nodeID);
                  bytes[2] = new Integer(penColor);
                  bytes[3] = params.getConfName();
                  bytes[4] = params.getUserName();
                  bytes[5] = new Integer(confHandle);
                  bytes[6] = new Integer(sessionHandle);
                  bytes[7] = new Integer(nodeID);
                  bytes[8] = new Integer(sessionData);
                  hasControl = false;
                  scModel.appShareIndication(bytes);
				
				// A webchat user that is neither bound to a client nor the current assistant is
				// asked to join the share, and any pending webchat VoIP flag is dropped.
				SCUserInfo webchatUserInfo = scModel.getWebchatUser();
				if(webchatUserInfo != null)
				{
					int webchat_id = webchatUserInfo.getNodeID();
					int user_id = webchatUserInfo.getUserID();
					if(!scModel.getHasWebchatByClient(user_id, webchat_id) && assistUserNodeID != webchat_id)
					{
						sendCSRRequestToWebchat(SCKey.SESSION_ASK_OTHER_JOIN_ASDS, webchat_id);
						if(isVoIPPendingForWebchat)
						{
                            isVoIPPendingForWebchat = false;
                        }
					}
				}
            }
            else if(type == 10)
            {
                  if(sessionInfo.equals(basicFTP)){
                        Object bytes[] = new Object[8];
                        bytes[0] = gccProvider;
                        bytes[1] = new Integer(nodeID);
                        bytes[2] = new Integer(penColor);
                        bytes[3] = params.getConfName();
                        bytes[4] = params.getUserName();
                        bytes[5] = new Integer(confHandle);
                        bytes[6] = new Integer(sessionHandle);
                        bytes[7] = new Integer(nodeID);
                  		scModel.fsSessionIndication(bytes);
                   SCUserInfo webchatUserInfo = scModel.getWebchatUser();
                   if(webchatUserInfo != null)
                   {
                        int webchat_id = webchatUserInfo.getNodeID();
                       int user_id = webchatUserInfo.getUserID();
                       if(!scModel.getHasWebchatByClient(user_id, webchat_id) && assistUserNodeID != webchat_id)
                       {
                            sendCSRRequestToWebchat(SCKey.SESSION_ASK_OTHER_JOIN_FT, webchat_id);
                             if(isVoIPPendingForWebchat)
                             {
                                isVoIPPendingForWebchat = false;
                             }
                           }
                    }
            	}
          }else if(type == 20)
                  {
            // bytes[0] is 1 here and 0 in on_session_create_indication, which tells a confirm
            // apart from an indication for voipSessionIndication.
            Object[] bytes = new Object[3];
            bytes[0] = new Integer(1);
            bytes[1] = new Integer(sessionHandle);
            bytes[2] = new Integer(primaryUserId);
            scModel.voipSessionIndication(bytes);
            SCUserInfo webchatUserInfo = scModel.getWebchatUser();
            if(webchatUserInfo != null)
            {
                 int webchat_id = webchatUserInfo.getNodeID();
                int user_id = webchatUserInfo.getUserID();
                // if the webchat is csr, don't send msg
                if(!scModel.getHasWebchatByClient(user_id, webchat_id) && assistUserNodeID != webchat_id)
                {
                    sendCSRRequestToWebchat(SCKey.SESSION_ASK_OTHER_JOIN_VOIP, webchat_id);
                    // Unlike the app-share and file-share branches, this sets the flag. The
                    // webchat user's answer, a later request or a type-23 end notice clears it.
                    isVoIPPendingForWebchat = true;
                }
            }

          } else if(type == 50)
          {
                        Object bytes[] = new Object[8];
                        bytes[0] = gccProvider;
                        bytes[1] = new Integer(nodeID);
                        bytes[2] = new Integer(penColor);
                        bytes[3] = params.getConfName();
                        bytes[4] = params.getUserName();
                        bytes[5] = new Integer(confHandle);
                        bytes[6] = new Integer(sessionHandle);
                  bytes[7] = new Integer(nodeID);

                  // The NBR version is published before the result is checked, so it is set even
                  // when creation failed. A failure goes to onSessionCreateError.
                  addNBRVersion();
                        if(nResult == 0)
                              scModel.nbrSessionIndication(bytes); 
                        else
                        {
                              onSessionCreateError(sessionKey, nResult);
                        }
            
          }
            else if(type == 5)
            {
                  Object bytes[] = new Object[9];
                  bytes[0] = gccProvider;
                  bytes[1] = new Integer(nodeID);
                  bytes[2] = new Integer(penColor);
                  bytes[3] = params.getConfName();
                  bytes[4] = params.getUserName();
                  bytes[5] = new Integer(confHandle);
                  bytes[6] = new Integer(sessionHandle);
                  // Slot 7 carries the telephony attendee id rather than the node id.
                  bytes[7] = new Integer(params.getAttendeeID_tele());
                  bytes[8] = new Integer(sessionData);
                  
                  dumpMess(new StringBuffer().append("on phone calll session create confirm ===:nodeID ==").append(nodeID).append(":confName ==").append(params.getConfName()).append(":userName = ").append(params.getUserName()).append(":sessionHanlde ==").append(sessionHandle).append(":result ===").append(nResult).append(":type ===").append(type).toString());
                  
                  // A failure also shows the host an error dialog. Either way, the creating flag
                  // set by createTelephonySession is cleared below.
                  if(nResult == 0)
                  {
                        scModel.telephonySessionIndication(bytes); 
                        scModel.setTeleSessionJoin(true);
                  }
                  else
                  {
                        showTeleSessionErrorDlg(sessionKey, nResult);
                        scModel.setTeleSessionJoin(false);
                  }
                  
                  scModel.setCreatingTeleSession(false);
            }
            return 0;
      }
      
      public int on_session_create_indication(int confHandle, GCC_Session_Key sessionKey,
                  short _rscCount, GCC_Resource[] _rsc, int nOwnerNodeId)
      {
            dumpMess("on_session_create_indication");
            
            // queued until the join has been approved, see checkPendingSession
            if(scModel.isOneClick() || scModel.isFromCSRList())
            {
                  // All three vectors grow together, so one index describes one indication.
                  // on_session_close_indication drops entries for sessions that close before
                  // approval.
                  sessionKeys.addElement(sessionKey);
                  resourceList.addElement(_rsc);
                  numList.addElement( new Integer(_rscCount));
                  return 0;
            }
            
            short type = sessionKey.application_protocol_type;
            int sessionHandle = sessionKey.session_id;
            int sessionData = 0;
            String sessionInfo = new String();
            int primaryUserId = 0;
            // The same resource scan as in the create confirm, except that the session type int is
            // read only for app-share (protocol 4) sessions.
            for(int i = 0; i < _rscCount; i++)
            {
            	if(_rsc[i].rsc_key.rsc_type == 6&& 
            		_rsc[i].rsc_key.rsc_id.equals("nbr_record_duration"))
            	{
            		scModel.setNbrInitTime(_rsc[i].rsc_key.timestamp);
            	}
            	
                  if(_rsc[i].rsc_key.rsc_type == 3)
                  {
                        if(_rsc[i].rsc_key.rsc_id.equals("session_type") && type == 4)
                        {
                              CByteStream is = new CByteStream(_rsc[i].parameter.data, 0);
                              if(is != null)
                                    sessionData = is.readInt();
                        }
                              
                        if(_rsc[i].rsc_key.rsc_id.equals("WBX_SESSION_USER_DATA_EUREKA")
                                    && (_rsc[i].parameter.data != null))
                        {
                              sessionInfo = StringUtil.utf8ToUnicode(_rsc[i].parameter.data);
                              if (_rsc[i].parameter.data.length >= 4)
                              {
                          		primaryUserId = CByteStream.readInt(_rsc[i].parameter.data, 0);
                              }
                        }
                        if(_rsc[i].rsc_key.rsc_id.equals("nbr_token"))
                        {
                              scModel.setNbrToken(_rsc[i].parameter);
                        }
                  }
            }
            dumpMess("protocol_type is " + type + " session_handle is " +
                        sessionHandle +" session_data is " + sessionData +"--session info:"+ sessionInfo
                        + " :is offline is =" + scModel.getOffLine());
            boolean isOffLine = scModel.getOffLine();
            if(type == 50)
            {
                  Object bytes[] = new Object[8];
                  bytes[0] = gccProvider;
                  bytes[1] = new Integer(nodeID);
                  bytes[2] = new Integer(penColor);
                  bytes[3] = params.getConfName();
                  bytes[4] = params.getUserName();
                  bytes[5] = new Integer(confHandle);
                  bytes[6] = new Integer(sessionHandle);
                  bytes[7] = new Integer(primaryUserId);
                  // A node with the assist CSR role shows NBR only when auto-recording is on;
                  // every other role always shows it.
                  if(scModel.getParams().getHostRole() != SCKey.SC_ASSIST_CSR || 
                              (scModel.getParams().getHostRole() == SCKey.SC_ASSIST_CSR && scModel.getParams().getIsAutoRecording()))
                        scModel.nbrSessionIndication(bytes);
            }
            else if(type == 4)
            {
                  // A type-4 session with the advanceFTP user data is ignored here.
                  if(sessionInfo.equals(advanceFTP)) {
                        return 0;
                  }
                  Object bytes[] = new Object[9];
                  bytes[0] = gccProvider;
                  bytes[1] = new Integer(nodeID);
                  bytes[2] = new Integer(penColor);
                  bytes[3] = params.getConfName();
                  bytes[4] = params.getUserName();
                  bytes[5] = new Integer(confHandle);
                  bytes[6] = new Integer(sessionHandle);
                  bytes[7] = new Integer(nodeID);
                  bytes[8] = new Integer(sessionData);
                  // While offline, the share is stored with setPendingSession. userJoin passes the
                  // stored array to appShareIndication when presenter info arrives and the model
                  // goes online.
                  if(isOffLine)
                  {
                        scModel.setPendingSession(type, bytes);
                  
                        return 0;
                  }
                  dumpMess("on appShareIndicationt create indiaction ");
                  // An assistant shows the share only when getCustomerAnswerType is 0; any other
                  // node always shows it.
                  if(scModel.isAssistant() && scModel.getCustomerAnswerType() == 0)
                        scModel.appShareIndication(bytes);
                  if(!scModel.isAssistant())
                        scModel.appShareIndication(bytes);
            }else if(type == 1)
            {
                  Object bytes[] = new Object[8];
                  bytes[0] = gccProvider;
                  bytes[1] = new Integer(nodeID);
                  bytes[2] = new Integer(penColor);
                  bytes[3] = params.getConfName();
                  bytes[4] = params.getUserName();
                  bytes[5] = new Integer(confHandle);
                  bytes[6] = new Integer(sessionHandle);
                  bytes[7] = new Integer(nodeID);
                  
                  boolean createChatFlag = (scModel.getParams().getSettingEx() & 2) == 0;
                  boolean showChatForE2E = (scModel.getParams().getSettingEx() & 0x40000) == 0;
                  int role = scModel.getParams().getHostRole();
                  // Chat is hidden only when chat creation is off (settingEx bit 2), settingEx bit
                  // 0x40000 is set, and the role is customer. If any one of the three does not
                  // hold, chat is shown.
                  if(createChatFlag || showChatForE2E || role != SCKey.SC_CUSTOMER)
                        scModel.chatSessionIndication(bytes);
            }
            else if(type == 10)
            {
                  if(sessionInfo.equals(basicFTP)){
                        Object bytes[] = new Object[8];
                        bytes[0] = gccProvider;
                        bytes[1] = new Integer(nodeID);
                        bytes[2] = new Integer(penColor);
                        bytes[3] = params.getConfName();
                        bytes[4] = params.getUserName();
                        bytes[5] = new Integer(confHandle);
                        bytes[6] = new Integer(sessionHandle);
                        bytes[7] = new Integer(nodeID);
                        
                        scModel.fsSessionIndication(bytes);
                  }
            }
            else if(type == 20){
                  Object[] bytes = new Object[3];
                  bytes[0] = new Integer(0);
                  bytes[1] = new Integer(sessionHandle);
            		bytes[2] = new Integer(primaryUserId);
                  scModel.voipSessionIndication(bytes);
            }
            else if(type == 50)
            {
                  Object bytes[] = new Object[8];
                  bytes[0] = gccProvider;
                  bytes[1] = new Integer(nodeID);
                  bytes[2] = new Integer(penColor);
                  bytes[3] = params.getConfName();
                  bytes[4] = params.getUserName();
                  bytes[5] = new Integer(confHandle);
                  bytes[6] = new Integer(sessionHandle);
                  bytes[7] = new Integer(primaryUserId);
                  scModel.nbrSessionIndication(bytes);
                  
            }
            else if(type == 5)
            {
                  Object[] bytes = new Object[8];
                  bytes[0] = gccProvider;
                  bytes[1] = new Integer(nodeID);
                  bytes[2] = new Integer(penColor);
                  bytes[3] = params.getConfName();
                  bytes[4] = params.getUserName();
                  bytes[5] = new Integer(confHandle);
                  bytes[6] = new Integer(sessionHandle);
                  bytes[7] = new Integer(params.getAttendeeID_tele());
                  dumpMess(new StringBuffer().append("on phone calll session create indication ===:nodeID ==").append(nodeID).append(":confName ==").append(params.getConfName()).append(":userName = ").append(params.getUserName()).append(":sessionHanlde ==").append(sessionHandle).toString());
                  scModel.telephonySessionIndication(bytes);
            }
            else
            {
                  dumpMess("unknown session protocol:" + type);
            }
            return 0;
      }
      
      public int on_session_close_indication(int confHandle,
                  GCC_Session_Key sessionKey, short reason)
      {
            dumpMess("on_session_close_indication");
            
            // During a pending join the session was only queued. The queued entry with a matching
            // session id is removed from all three vectors (the last match, if ids repeat), and
            // the model is not told.
            if(scModel.isOneClick() || scModel.isFromCSRList())
            {
                  int index = -1;
                  for(int i = 0; i < sessionKeys.size(); i++)
                  {
                        GCC_Session_Key s = (GCC_Session_Key)sessionKeys.get(i);
                        if(s.session_id == sessionKey.session_id)
                              index = i;
                  }
                  if(index >= 0)
                  {
                        sessionKeys.removeElementAt(index);
                        resourceList.removeElementAt(index);
                        numList.removeElementAt(index);
                  }
                  return 0;
            }
            
            // After approval, a closed session goes to the model with its id and the reason.
            scModel.endOtherSession(sessionKey.session_id, reason);
            return 0;
      }
      
      public int on_flow_control_alarm(int rsc_id, int confHandle,
                  short priority, int[] rsc_key, short itemCount,byte[]msg){
            dumpMess("on_flow_control_alarm");
            return 0;
      }
      
      public int on_misc_msg_indication(int msg_type, byte[] body,
                  int offset, int len){
            dumpMess("on_misc_msg_indication");
            // The license body is read from index 0 as int reason, int conference id, short
            // protocol type, int session id and int seconds left.
            CByteStream bs = new CByteStream(body, 0);
            switch(msg_type){
                  case 1:
                        dumpMess("entry GCC_MISC_MSG_TYPE_LICENSE_IND");
                        if(body != null){
                              GCC_Pdu_Lic pdu = new GCC_Pdu_Lic();
                              if(pdu != null){
                                    pdu.reason = (short) bs.readInt();
                                    pdu.conference_id = bs.readInt();
                                    pdu.session_key.application_protocol_type = bs.readShort();
                                    pdu.session_key.session_id = bs.readInt();
                                    pdu.time_left = bs.readInt();
                              }
                              
                              int minute = pdu.time_left / 60;
                              dumpMess("on_misc_msg_indication:pData.reason:" + pdu.reason);
                              switch(pdu.reason)
                              {
                                    // Reasons 1, 2 and 8 report a limit from provider config 8 to
                                    // the model, and reason 2 on the host first ends the
                                    // conference. Reasons 3 and 4 only run the config query.
                                    case 1:
                                    case 2:
                                    case 8:
                                          if (gccProvider != null)
                                          {
                                                if ((pdu.reason == 2) && (scModel.isHost()))
                                                      endConfReq();
                                                
                                                byte[] numberBuffer = new byte[4];
                                                int max = gccProvider.config(8, numberBuffer, 0, numberBuffer.length);
                                                scModel.licenseMgrIndication(pdu.reason, max);
                                          }
                                          break;
                                    case 3:
                                    case 4:
                                          if (gccProvider != null)
                                          {
                                                byte[] numberBuffer = new byte[4];
                                                gccProvider.config(8, numberBuffer, 0, numberBuffer.length);
                                          }
                                          break;
                                    default:
                                          break;
                              }
                        }
                        break;
            case 7:
                  // Type 7 reads two shorts starting at offset, the app type and the status, and
                  // passes them to OnAppSvrStatusChanged.
                  CByteStream instr = new CByteStream(body,offset);
                  short nAppType = instr.readShort();
                  short nStatus = instr.readShort();
                  OnAppSvrStatusChanged(nAppType,nStatus);
                  break;
            default:
                  break;
            }
            return 0;
      }
      
      /**
       * Builds the CMgr flags and sends the serialised rsInfoDoc as this node's presence data. For
       * example, a host with browser type 0 gets 0xc | 0x21 | 0x80 | 0x400 = 0x4AD, stored in FG
       * as the decimal 1197. Returns -1 when serialising fails, and otherwise the provider's
       * result.
       */
      private int agentEnroll()
      {
            short flag = 0;
            flag |= 0xc;
            if(params.getHostRole() == SCKey.SC_HOST)
                  flag |= (0x20 | 1);
            else if(params.getHostRole() == SCKey.SC_ASSIST_CSR)
                  flag |= 0x20;
            
            if(params.getBrowserType() == 0)
                  flag |= 0x80;
            else
                  flag |= 0x100;
            flag |= 0x400;
            
            int attendeeId = params.getAttendeeID_tele();
            // 0xc | 2 = 14 is passed as nodeStyleSheet for every announcement.
            int nodeStyleSheet = 0xc | 2;
            XMLUtils.SetAttribute(rsInfoDoc, "CMgr", "ver", "1.0");
            XMLUtils.ModifyTag(rsInfoDoc, "CMgr", "FG", String.valueOf(flag), false);
            // PG, UAID and CS are refreshed on each call, so a pen color or attendee id that
            // changed since the last announcement is sent.
            XMLUtils.ModifyTag(rsInfoDoc, "CMgr", "PG", String.valueOf(params.getPrivilege()), false);
            XMLUtils.ModifyTag(rsInfoDoc, "CMgr", "UAID", String.valueOf(attendeeId), false);
            XMLUtils.ModifyTag(rsInfoDoc, "CMgr", "CS", String.valueOf(penColor), false);
            byte[] agentInfo = XMLUtils.Doc2Bytes(rsInfoDoc);
            
            if (agentInfo == null) return -1;
            
            return gccProvider.conference_announce_presence_request(
                        confHandle, nodeStyleSheet, agentInfo,0,agentInfo.length);
      }
      
      
      
      
      /**
       * Ignored for status 0 and on non-host nodes. The host reacts only to app type 5, by
       * creating the telephony session again when phone calls are enabled.
       */
      private void OnAppSvrStatusChanged(short nAppType,short nStatus)
      {     
            dumpMess("on AppSvrStatus change nprotocolType ==" + nAppType + ":nStatus ==" + 
                        nStatus);
            if(nStatus == 0)
                  return;
            if(!scModel.isHost())
                  return;
            switch(nAppType)
            {
                  case 5:
                        if(params.getEnablePhoneCall())
                        {
                              createTelephonySession();
                        }
                        break;
                  default:
                        break;
            }
                      
            
      }
      
      /**
       * Send user information to other node
       * @param state
       */
      private void sendUserInfoToAll(int nodeId, int state)
      {
            // Writes this node's info in the field order userJoin reads for a non-webchat join:
            // node id, guest id, role flag, state, client type 3, role, grant-all, customer info,
            // flag bits, assistant, session type, a zero byte, an empty string, 0, user name, user
            // id, 0 and settingEx2. Any change must be made on both sides.
            byte[] sent_data = new byte[1280];
            CByteStream bs = new CByteStream(sent_data, 0);
            bs.writeByte((byte) SCKey.PDU_INFO_TO_OTHER);
            bs.writeInt(nodeID);
            bs.writeInt(params.getGuestID());
            
            // The role flag becomes userJoin's isConfirmed: 1 marks a one-click join, 2 a join
            // from the CSR list, and 0 neither.
            int roleFlag = 0;
            if(scModel.isOneClick())
            {
                  roleFlag = 1;
            }
            else if(scModel.isFromCSRList())
            {
                  roleFlag = 2;
            }
            
            bs.writeInt(roleFlag);
            // The state becomes forcedJoin on the receiver, where a value above 0 counts toward
            // allUsers.
            bs.writeInt(state);
            bs.writeInt(3);
            // Customers send their role value. Other roles send 1 when they are host and 2
            // otherwise, and the receiver treats 1 as the current presenter.
            if(params.getHostRole() == SCKey.SC_CUSTOMER)
                  bs.writeInt(params.getHostRole());
            else
                  bs.writeInt(scModel.isHost()?1:2);
            
            bs.writeInt(scModel.isCustomerGrantAll()? 1 : 0);
            bs.writeString(params.getCustomerInfo());
            
            int value = 0;
            // Bit 0x800 marks a join from the entry form. The receiver reads it from the same int
            // it calls resetVoip.
            if(scModel.getParams().isFromEntryForm())
                        value |= 0x800;
                  
            bs.writeInt(value);
            bs.writeInt(assistUserNodeID);
            int sessionType = scModel.getSessionType();
            bs.writeInt(sessionType);
            bs.writeByte((byte)0);
                 bs.writeString("");
            bs.writeInt(0);
                  bs.writeString(params.getUserName());
            bs.writeInt(params.getUserID());
            bs.writeInt(0);
            bs.writeInt(params.getSettingEx2());
            sendData(nodeId, sent_data, 1280);    
            
            // The host also tells the node about a recorded webchat replacement, when an old id
            // exists and the model knows the new one.
            if(scModel.isHost())
            {
                  int oldid = scModel.getOldWebchatNodeId();
                  int newid = scModel.getNewWebchatNodeId();
                  SCUserInfo info = scModel.getUserInfo(newid);
                  if(oldid > 0 && info != null)
                  {
                        sendPDURemoveWebchatUser(nodeId,oldid,newid, info.isGrantAllFlag());
                  }
            }
      }
      
      
      /**
       * Derives the pen color from the top byte and the 0x00FFF000 bits of the node id.
       */
      private int getPenColor(int nodeId) {
            // Both parts use the signed >> and %, so a top byte of 0 or a middle field of 0 gives
            // a negative part. For example, 0x02003000 gives (2 - 1) % 2 = 1, times 6 is 6, plus
            // (3 - 1) % 12 = 2, for a color of 8.
            return ( ((((nodeId & 0xFF000000) >> 24) - 1) % 2 ) * 6 + (((nodeId & 0x00FFF000) >> 12) - 1) % 12 );
      }
      
      private int processMessageIndication( byte[] msg, int offset, int len)
      {
            // At least five bytes are needed: the 4-byte int that sendData puts first, and a type
            // byte. Shorter or out-of-range input is logged and dropped.
            if(msg == null || offset < 0 || len <= 4 || len > msg.length - offset)
            {
                  dumpMess("processMessageIndication invalid length:" + len);
                  return 0;
            }
            CByteStream bs = new CByteStream(msg, offset);
            int scType=0;
            scType =bs.readInt();
            int messLen = len - 4;
            dumpMess("processMessageIndication scType:" + scType  +"messLen:" + messLen);
            // Copies the len - 4 bytes after the int into bMes. For example, a 260-byte message
            // from a 256-byte PDU gives messLen 256. Handlers that receive bMes read past the type
            // byte at index 0 themselves.
            byte[] bMes = new byte[messLen];
            for(int i = 0; i < messLen; i++)
                  bMes[i] = bs.readByte();
            CByteStream bsMes =  new  CByteStream(bMes,0);
            byte type = bsMes.readByte();
            dumpMess("mess version =" + type );
            switch (type)
            {
                  case SCKey.PDU_INFO_TO_OTHER:
                  {
                        dumpMess("Message receieved PDU_INFO_TO_OTHER: " + type);
                        userJoin( bMes, 0, messLen, false);
                        break;
                  }
                  case SCKey.PDU_CHANGE_ASSISTANCE:
                  {
                        dumpMess("Message receieved PDU_CHANGE_ASSISTANCE: " + type);
                        selectAssistCustomer(bMes, 0, messLen);
                        break;
                  }
                  case SCKey.PDU_REQUEST_SESSION:
                  {
                        dumpMess("Message receieved PDU_REQUEST_SESSION: " + type);
                        // Reads the session type and a grant-all int; only the session type
                        // reaches the model.
                        int sessiontype = bsMes.readInt();
                        int isGrantAll = bsMes.readInt();
                        dumpMess("message receive PDU_REQUEST_SESSION is grant all ==" + isGrantAll);
                        scModel.requestSession(sessiontype);
                        break;
                  }
                  case SCKey.PDU_CONFIRM_SESSION:
                  {
                        dumpMess("Message receieved PDU_CONFIRM_SESSION: " + type);
                        int sessiontype = bsMes.readInt();
                        int result = bsMes.readInt();
                        int grantAllFlags = bsMes.readInt();
                        int answerPrimaryCustomerID = bsMes.readInt();
                        
                        dumpMess("Message receieved PDU_CONFIRM_SESSION receive pirmary customer ID : " + answerPrimaryCustomerID 
                                    + ":current primary customer ID =" + assistUserNodeID);
                        // An answer is dropped unless its fourth int names the current primary
                        // customer or that customer's bound user. Answers to
                        // SESSION_ASK_OTHER_JOIN_VOIP skip this check, and so does every answer
                        // when the primary customer is unknown.
                        SCUserInfo userinfo = scModel.getUserInfo(assistUserNodeID);
                        if(userinfo != null)
                        {
                              SCUserInfo bindinfo = scModel.getHasBindUser(userinfo.getUserID(), userinfo.getNodeID());
                              if(sessiontype != SCKey.SESSION_ASK_OTHER_JOIN_VOIP && answerPrimaryCustomerID != getAssistUserNodeID())
                              {
                                    if(bindinfo == null ||bindinfo != null && answerPrimaryCustomerID !=bindinfo.getNodeID())
                                    {
                                          dumpMess("Message receieved PDU_CONFIRM_SESSION: answer primary cutomer != current primary customerID");
                                          break;    
                                    }
                              }
                        }
                        
                        dumpMess("message receieved grantAll ===" + grantAllFlags);
                        // Grant-all 1 is stored on the primary customer, whichever node answered.
                        if(grantAllFlags ==1){
                              scModel.setGrantAllFlag(assistUserNodeID, true);
                        }
                        SCUserInfo user = scModel.getUserInfo(assistUserNodeID);
                        
                        if(user != null)
                        {
                              int tempuserid = user.getUserID();
                              int tempnodeid = user.getNodeID();
                              SCUserInfo bindInfo = scModel.getHasBindUser(tempuserid, tempnodeid);
                              
                              dumpMess("confirm type ==" + sessiontype + " has bind suer ==" + bindInfo +"priarmy customer is webchat == " + user.getUserIsWebchat());
                              // If the primary customer is a webchat user without a bound client
                              // and accepts VoIP or system info (result 0), the request is kept
                              // pending for userJoin to forward when a bound client joins.
                              if(user.getUserIsWebchat() && bindInfo == null && 
                                          sessiontype == SCKey.SESSION_VOIP && result == 0)
                              {
                                    voipPending = true;   
                              }   
                              else if(user.getUserIsWebchat() && bindInfo == null && 
                                          sessiontype == SCKey.SESSION_SYS_INFO && result == 0)
                              {
                                    systemInfoPending = true;
                              }
                        }
                        // An answer to the VoIP join question clears the webchat pending flag. An
                        // acceptance also starts the download wait that the roster handler
                        // finishes.
                        if(sessiontype == SCKey.SESSION_ASK_OTHER_JOIN_VOIP && isVoIPPendingForWebchat)
                        {
                        	  isVoIPPendingForWebchat = false;
                        }
                        if(sessiontype == SCKey.SESSION_ASK_OTHER_JOIN_VOIP && result == 0)
                        {
                        	  isDownloadingForVoIPByWebchat = true;
                        }
                        // An accepted stop-NBR request makes the host stop recording and skips
                        // confirmSession; on other nodes confirmSession still runs.
                        if(sessiontype == SCKey.SESSION_ASK_OTHER_STOP_NBR &&result == 0)
                        {
                              if(scModel.isHost())
                              {
                                    scModel.hostStopNBR();
                                    break;
                              }
                        }
                        scModel.confirmSession(sessiontype, result);
                        break;
                  }
                  case SCKey.PDU_SESSION_OPTION:
                  {
                        dumpMess("Message receieved PDU_SESSION_OPTION: " + type);
                        int winMode = bsMes.readInt();
                        scModel.changeDisplayMode(winMode == 1);
                        break;
                  }
          	  case SCKey.PDU_REQUEST_SYSINFO:
          	  {
            		dumpMess("Message receieved PDU_REQUEST_SYSINFO: " + type);
                      scModel.onRequestSysInfo(bMes, 0, messLen);
                      break;
          	  }
                  case SCKey.PDU_TRANS_QUEUE:
                  {
                        dumpMess("Message receieved PDU_TRANS_QUEUE = 12: " + type);
                        scModel.notifyLeaveSession();
                        break;
                  }
                  case SCKey.PDU_RP_SUPPORT:
                        scModel.remotePrintingAlert();
                        break;
                  case SCKey.PDU_AS_REQUEST_RC:
                  {
                        // The first int is skipped. Control belongs to this node only when the
                        // second int equals nodeID; otherwise the model is given 0.
                        bsMes.readInt();
                        int id = bsMes.readInt();
                        hasControl = id == nodeID;
                        if(hasControl)
                              scModel.setASControl(id);
                        else
                              scModel.setASControl(0);
                        break;
                  }
          	    // All three phases of the system-info transfer go to onReceiveSysInfo together
          	    // with their type. These match the begin, segment and end PDUs that
          	    // sendSysInfoReply sends.
          	    case SCKey.PDU_SYS_INFO_TRANS_BEGIN:	
          	    case SCKey.PDU_SYS_INFO_SEGMENT:	
          	    case SCKey.PDU_SYS_INFO_TRANS_END:
          	    	{
            		dumpMess("Message receieved PDU_SYSINFO_REPLY: " + type);
                      scModel.onReceiveSysInfo(type, bMes, 0, messLen);
                      break;
          	    }
                  case SCKey.PDU_CHECK_VIDEO_REQUEST:
                  {
                        // Replies with PDU_CHECK_VIDEO_CONFIRM and a 0 to the host id the model
                        // holds, not to hostNodeID.
                        byte[] reply = new byte[256];
                        CByteStream replyStream = new CByteStream(reply, 0);
                        replyStream.writeByte((byte) SCKey.PDU_CHECK_VIDEO_CONFIRM);
                        replyStream.writeInt(0);
                        sendData(scModel.getHostNodeID(), reply, 256);
                        break;
                  }
                  case SCKey.PDU_ONECLICK_APPROVE:
                  {
                        // Flag 1 approves a one-click join and flag 5 a CSR-list join for
                        // assistid. When that is this node, it confirms its own join and replays
                        // the queued session indications. Other nodes add the approved user as a
                        // customer unless their own record is still marked one-click (or CSR-list
                        // for flag 5). Any other flag rejects only the named node.
                        int assistid = bsMes.readInt();
                        int flag = bsMes.readInt();
                        if(flag == 1)
                        {
                              scModel.setOneClick(assistid, false);
                              if(assistid == nodeID){
                                    scModel.setOneClick(false);
                                    scModel.joinConfConfirm(true);
                                    // Called after the one-click flag is cleared, so the replayed
                                    // indications are handled rather than queued again.
                                    checkPendingSession();
                              }
                              if(assistid != nodeID && !scModel.getUserInfo(nodeID).isOneClick())
                                    scModel.customerJoin(assistid,true,false);
                        }else if(flag ==5)
                        {
                              scModel.setSelectCSR(assistid, false);
                              if(assistid == nodeID){
                                    scModel.setFromCSRList(false);
                                    scModel.joinConfConfirm(true);
                                    checkPendingSession();
                              }
                              if(assistid != nodeID && !scModel.getUserInfo(nodeID).isFromCSRList())
                                    scModel.customerJoin(assistid,true,false);
                        }else if(assistid == nodeID)
                        {
                              scModel.rejectJoin(flag);
                        }
                        break;
                  }                
                  case SCKey.PDU_APPROVE_FLAG:
                  {
                        int approveFlag = bsMes.readInt();
                        scModel.setApproveFlag(approveFlag);
                        break;
                  }
          	    case SCKey.PDU_SHOW_SESSION_INACTIVE_PROMPT:
          	    {
          	    	int errorCode = bsMes.readInt();
          	    	scModel.onAlertNotify(errorCode);
		    	break;
          	    }
                  case SCKey.PDU_WEBACD_TRANSFER:
                  {
                        int newHostId = bsMes.readInt();
                        // Only a temp host transfers the session to the new host id.
                        if(scModel.isTempHost())
                              sendTransferSessionReq(newHostId);
                        break;
                  }
                  case SCKey.PDU_NOTIFY_NO_SOUNDCARD:
                  {
                              int nodeId = bsMes.readInt();
                              DB.currentDB().postMessage(new DBM("VoipService", "NotifyNoSoundCard")
                            		  .addParameter("nodeId", nodeId));
                        break;
                    
                 }
                  case SCKey.PDU_VOIPSTATUS_TO_OTHERS:
                  {
                        int nodeId = bsMes.readInt();
                        int status = bsMes.readInt();
                        DB.currentDB().sendMessage(new DBM("VoipService", "VoipStatusFromOthers")
                        		.addParameter("nodeId", nodeId)
                        		.addParameter("status", status));
                        break;
                  }
                 case SCKey.PDU_NOTIFY_HOST_STOPVOIP:
                 {
                       DB.currentDB().postMessage(new DBM("VoipService", "NotifyHostStopVoIP"));
                       break;
                   }
                  case SCKey.PDU_CUST_END_SESSION:
                  {  
                        scModel.showHomeURL();
                        break;
                  }
                  case SCKey.PDU_CHECK_SOUNDCARD_REQUEST:
                  {
                        int nodeId = bsMes.readInt();
                        // The reply result is the Integer returned for QuerySoundCardStatus, or 0
                        // when nothing, or something other than an Integer, comes back.
                        Object ret = DB.currentDB().sendMessage(new DBM("VoipService", "QuerySoundCardStatus"));
                        int result = 0;
                        if (ret != null && ret instanceof Integer)
                        {
                              result = ((Integer)ret).intValue();
                        }

                      SendPDUCheckSoundcardConfirm(nodeId, result);
                      break;
                  }
                  case SCKey.PDU_CHECK_SOUNDCARD_CONFIRM:
                  {
                        int sndAvailable = bsMes.readInt();
                        int node = bsMes.readInt();
                        DB.currentDB().sendMessage(new DBM("VoipService", "CheckSoundCardConfirm")
                        		.addParameter("nodeId", node)
                        		.addParameter("normal", sndAvailable));
                        break;
                    }
                  case SCKey.PDU_WEBCHAT_JOIN:
                  {
                        dumpMess("processMessageIndication  message receieved webcha join: " + type);
                        userJoin( bMes, 0, messLen, true);
                        break;
                  }
                   case SCKey.PDU_REQUEST_CUSTOMERINFO_FORACD:
                  {
                        sendResponseForACD(SCKey.PDU_RESPONSE_CUSTOMERINFO_FORACD, bsMes.readInt());
                        break;
                  }
                  case SCKey.PDU_NOTIFY_ALL_LEAVE_MEETING:
                  {
                        byte answer = bsMes.readByte();
                        {
                              scModel.setEndConFlag(answer == 1);
                        }
                        break;
                  }
                  case SCKey.PDU_SESSIONCONFIRM_WEBCHAT_2_CUST:
                  {
                  	int confirm = bsMes.readInt();
                        scModel.confirmWebchatToCust(confirm);
                        break;
                 }
                case SCKey.PDU_ACD_SHOW_LEAVEMSG:
                {   
                        dumpMess("processMessageIndication  message receieved webACD leave: "+ type);
						boolean isFromWebCSR = false;

						// The leave message counts as coming from this web CSR when this node is
						// the assistant, or is the assistant's bound user.
						int ownerId = assistUserNodeID;
						if(ownerId ==  nodeID)
						{
							isFromWebCSR = true;
						}

						SCUserInfo owner = scModel.getUserInfo(assistUserNodeID);
						if(owner != null)
						{
							int ownerUserId = owner.getUserID();
							int ownerNodeId = owner.getNodeID();
							SCUserInfo bindInfo = scModel.getHasBindUser(ownerUserId,ownerNodeId);
							if(bindInfo != null)
							{
								if(bindInfo.getNodeID() == nodeID)
									isFromWebCSR = true;
							}
						}
						// && binds before ||, so the leave form shows for an inbound entry-form
						// session, or for an outbound session from this web CSR; otherwise the
						// post-session form shows. Only the leave-form branch reads the requested
						// id and reason, and a null reason becomes empty.
						if(params.isFromEntryForm() && params.isInboundSession() ||
							(isFromWebCSR && !params.isInboundSession()))
                        {   

                            int requestedId = bsMes.readInt();
                            String reason = bsMes.readString();
                            if(reason == null)
                                reason = "";

                        scModel.showLeaveForm(requestedId,reason);                

                        }
                        else

                            scModel.showPostSessionForm();
                        break;
                }            

                case SCKey.PDU_UPDATE_CUSTOMER_AUTO_NBR:
                {   
                        dumpMess("receive PDU message receieved =PDU_UPDATE_CUSTOMER_AUTO_NBR : "+ type);
                        scModel.setUpdateAutoNbrUI(true);
                        scModel.updateAutoNbrCustomerUI(true);
                        params.setAutoNBRFlag(); 
                        break;
                }
                case SCKey.PDU_REMOVE_WEBCHAT:
                {        
                        int oldWebchatNodeID = bsMes.readInt();
                        int newWebchatNodeID= bsMes.readInt();
                           
                        // The grant byte is 1 for grant-all, as sendPDURemoveWebchatUser writes
                        // it.
                        byte proGrantAll = bsMes.readByte();
                        boolean isGrantAll = false;
                        if(proGrantAll == 1)
                              isGrantAll = true;
                        dumpMess("receive PDU message receieved  PDU_REMOVE_WEBCHAT oldWebchatID = "+ oldWebchatNodeID +":::newWebchatID ==" + newWebchatNodeID);
                        scModel.removeWebChat(oldWebchatNodeID,newWebchatNodeID,isGrantAll);
                        break;
                }
          	  case SCKey.PDU_CALL_ME_BACK_FROM_ENTRY_FORM:           
          	  {
          	        byte callResult = bsMes.readByte();
                  	int callBackID = bsMes.readInt(); 
                  	scModel.notifyCustomerCallBack(callResult,callBackID);
                  	// Result 8 on the host records the call-back as done in the registry (action
                  	// 2, type 1), as sendNotifyCustomerCallBack does for type 1.
                  	if(callResult == 8 && scModel.isHost())
                  	{
                  	      changeCallBackActionStatus(2, 1);
                              scModel.setIsCallBackDone(true);
                  	}
                  	break;            
          	  }
                  case SCKey.PDU_NOTIFY_NO_STOP_NBR:
                  {
                        //only host will receive this PDU
                        if(scModel.isHost())
                        {
                              scModel.hostStopNBR();
                        }
                        break;
                  }
                  case SCKey.PDU_APPSHARE_ANNOTATION_STATUS:
                        // Reads the status int and then falls into the default case, so this PDU
                        // is also logged as unknown.
                        bsMes.readInt();
                        // falls through
                  default:
                  {
            		dumpMess("Unknown message receieved : " + type) ;
                        break;
                 }
            }
            return 0;
      }
      
      
      private void webChatUserJoin( byte[] param, int offset, int len)
      {
            
      }
      
      /**************************************************************************/
      /* Handles the join information sent by a client or a webchat user. */
      /**************************************************************************/
      private void userJoin( byte[] param, int offset, int len, boolean isWebchat)
            
      {
            // The fields default to 0 or empty, so that the webchat layout, which carries fewer of
            // them, fills only its own.
            int isConfirmed = 0;
            int forcedJoin = 0;
            int grantAll = 0;
            String customerInfo = "";
            int node_id = 0;
            int clientType = 0;
            int guestID = 0;
            int appType = 0;
            int currentPresenter = 0;
            int assistId = 0;
            int resetVoip = 0;
            byte standaloneFlag = 0;
            
            
            String user_name = "";
            int user_id = 0;
            if(!isWebchat)
            {
                  // The non-webchat layout is the one sendUserInfoToAll writes. The unnamed reads
                  // skip the empty string and the zero ints written in those positions.
                  CByteStream bs1 = new CByteStream(param, offset);
                  bs1.readByte();
                  node_id	= bs1.readInt();
                  guestID	= bs1.readInt();
                  isConfirmed = bs1.readInt();
                  forcedJoin = bs1.readInt();
                  clientType = bs1.readInt();
                  currentPresenter = bs1.readInt();
                  grantAll = bs1.readInt();
                  customerInfo = bs1.readString();
                  resetVoip = bs1.readInt();
                  scModel.setResetVoip(resetVoip);
                  assistId = bs1.readInt();
                  appType = bs1.readInt();
                  standaloneFlag = bs1.readByte();
                  bs1.readString();
                  bs1.readInt();
                  user_name = bs1.readString();
                  user_id = bs1.readInt();
                  bs1.readInt();
                  // The sender's settingEx2 is applied locally only when the sender is the current
                  // presenter.
                  int extend2 = bs1.readInt();
                  if(currentPresenter == 1)
                  {
                        params.resetParamSettingEx2(extend2);
                  }
            }else
            {
                  // Webchat layout: type, node id, guest id, client type, grant-all as one byte,
                  // and customer info. A webchat user always counts as a forced, unconfirmed,
                  // non-presenter join and as its own assistant.
                  CByteStream bs1 = new CByteStream(param, offset);
                  bs1.readByte();
                  node_id	= bs1.readInt();
                  guestID	= bs1.readInt();
                  clientType = bs1.readInt();
                  grantAll = bs1.readByte();
                  customerInfo = bs1.readString();
                  assistId = node_id;
                  appType = 0;
                  isConfirmed = 0;
                  currentPresenter = 0;
                  forcedJoin = 1;
            }
            
            // A node not yet in the model gets a new record holding only its node id, and the
            // setters below complete it.
            SCUserInfo userInfo = scModel.getUserInfo(node_id);
            if(userInfo == null)
            {
                  userInfo = new SCUserInfo();
                  userInfo.setNodeID(node_id);
                  scModel.addUser(node_id, userInfo);
            }
            
            boolean isOneClick = isConfirmed == 1;
            boolean isSelectCSR = isConfirmed == 2;
            if(isWebchat)
            {
                  if(customerInfo != null)
                  {
                        customerInfo = StringUtil.decodeAscii(customerInfo); 
                  }
                  userInfo.setGuestID(guestID);
                  userInfo.setUserIsWebchat(true);
                  // A webchat user records this node as its webchat id; the client branch below
                  // records it as the client id instead.
                  userInfo.setWebChatID(nodeID);
                  userInfo.setUserIsClient(false);
                  userInfo.setGrantAllFlag(grantAll == 1);
                  userInfo.setFromEntryForm(true);
                  userInfo.setCustomerInfo(customerInfo);
                  userInfo.setUserType(currentPresenter);
                  userInfo.setClientType(clientType);
                  userInfo.setOneClick(false);
                  userInfo.setFromCSRList(false);
                  userInfo.setUserIsWebchat(true);
                  
                  scModel.setOneClick(false);
                  scModel.setSelectCSR(nodeID, false);
                  
            }
            else
            {
                  userInfo.setGuestID(guestID);
                  userInfo.setUserIsWebchat(false);
                  userInfo.setClientID(nodeID);
                  userInfo.setUserIsClient(true);
                  userInfo.setGrantAllFlag(grantAll == 1);
                  // Bits of the flag int: 0x800 means entry form, 0x1000 joined via transfer, and
                  // 0x40000 joined via reboot.
                  userInfo.setFromEntryForm((resetVoip & 0x800) > 0);
                  userInfo.setJoinViaTransfer((resetVoip & 0x1000) > 0);
                  userInfo.setJoinViaReboot((resetVoip & 0x40000) > 0);
                  userInfo.setStandalone(standaloneFlag == 1);
                  userInfo.setCustomerInfo(customerInfo);
                  userInfo.setUserType(currentPresenter);
                  userInfo.setClientType(clientType);
                  userInfo.setOneClick(isOneClick);
                  userInfo.setFromCSRList(isSelectCSR);
                  userInfo.setUserIsWebchat(false);
                  userInfo.setUserName(user_name);
                  userInfo.setUserID(user_id);
            } 
            
            // The host makes the joining user the assistant when it is a plain customer (not
            // one-click, not CSR-list, not presenter) and the only one in the list.
            if(scModel.isHost() && !isOneClick && !isSelectCSR && currentPresenter == 0 && scModel.getCustomerList().size() == 1)
            {
                  assistUserNodeID = node_id;
                  changeAssist(assistUserNodeID);
                  scModel.changeAssistant(assistUserNodeID);
            }
            
            // approveFlag 3 approves one-click joins at once (the host broadcasts answer 1). Flag
            // 4 rejects them (answer 2) and returns before the join is reported. Any other value
            // leaves the join waiting for approval.
            if(isOneClick)
            {
                  int approveFlag = scModel.getApproveFlag();
                  if(approveFlag == 3)
                  {
                        if(scModel.isHost())
                        sendOneClickApprove(node_id, 1);
                        isOneClick = false;
                        scModel.setOneClick(node_id, false);
                  }
                  else if(approveFlag == 4)
                  {
                        if(scModel.isHost())
                              sendOneClickApprove(node_id, 2);
                        scModel.setUserReject(node_id, true);
                        return ;
                  }
                  
            }
            
            if(currentPresenter == 1)
            {
                  if( appType > 0 )
                        scModel.setSharingWindowTitle(appType);
            }
            
            if(grantAll == 1)
            {
                  scModel.setGrantAllFlag(node_id,true);
            }
            // Only for non-presenters: when getBindClientAndWebchat pairs this customer with a
            // partner, the join is reported with both flags false. Otherwise the second flag is
            // forcedJoin == 0 and the third is whether the join still needs one-click or CSR-list
            // approval.
            boolean hassamename = false;
            if(currentPresenter == 0)
                  hassamename = scModel.getBindClientAndWebchat(node_id,!isWebchat);
      
            if(hassamename)
            {
                  scModel.customerJoin(node_id,false,false);
            }
            else
                  scModel.customerJoin(node_id,forcedJoin == 0,isOneClick || isSelectCSR);
            
            // A customer acting as temp host hands the host role to a user who joined via
            // transfer, after sending the assistant change again, and then stops being temp host.
            if(scModel.isTempHost() && params.getHostRole() == SCKey.SC_CUSTOMER && userInfo.isjoinViaTransfer())
            {
                  changeAssist(assistUserNodeID);
                  
                  sendTransferSessionReq(node_id);
                  scModel.setTempHost(false);
            }
            
            // Info from the presenter sets the assistant to the one the presenter names.
            if(currentPresenter == 1)
            {
                  assistUserNodeID = assistId;       
            }
            
            // Counts forced joins. When the count first equals allUsers from the full roster, the
            // model gets the assistant; for example, with allUsers 3 the third forced join
            // triggers it.
            if(forcedJoin > 0)
            {
                  userCounter++;
                  if(userCounter == allUsers){
                        scModel.changeAssistant(assistUserNodeID);
                  }
            }
            
            // Presenter info ends the offline state, and a stored app-share indication (type at
            // index 0, array at index 1) is then replayed.
            if(currentPresenter == 1 && scModel.getOffLine())
            {
                  scModel.setOffLine(false);
                  
                  if(scModel.getPendingSession() != null && scModel.getPendingSession().size() > 0)
                  {
                        Vector v = scModel.getPendingSession();
                        ((Integer)v.get(0)).intValue();
                        
                        Object[] params = (Object[])v.get(1);
                        scModel.appShareIndication(params);
                  }
            }
            // For a client with a bound webchat user, VoIP or system-info requests kept pending
            // for that webchat user now go to this client. Each is sent once and then cleared.
            if(!isWebchat && userInfo != null)
            {
                  int reuserid = userInfo.getNodeID();
                  boolean isWebchatcustomers = scModel.getHasBindUser(user_id, reuserid) != null ;
                  if(isWebchatcustomers)
                  {
                        scModel.closeWaitDialog();
            
                        if(voipPending)
                        {
                              voipPending = false;
                              sendPendingRequestToClient(SCKey.SESSION_ASK_OTHER_JOIN_VOIP, node_id);

                              scModel.notifyPendingSessionStart(18);
                        }
                        if(systemInfoPending)
                        {
                              systemInfoPending = false;
                              sendSysInfoRequest(node_id);

                              scModel.notifyPendingSessionStart(19);
                        }
                  }
                  
                  
                  // The host sends a call-back to an entry-form client; once the call-back is
                  // marked done, later joins send none.
                  if(scModel.isHost() && !scModel.getIsCallBackDone() && userInfo.isFromEntryForm())
                  {
                  	scModel.sendCallBackAfterClientJoin(reuserid);
                  }
                  
            }
            
            dumpMess("end user join =============");
      }
      
      
      /**************************************************************************/
      /* Reads the sharing window title from the message. */
      /**************************************************************************/
      private void setWindowTitle( byte[] param, int offset, int len)
      {
            // Skips the type byte and passes the next int to the model as the sharing window title
            // value.
            CByteStream bs = new CByteStream(param, offset);
            bs.readByte();
            
            int x = 0;
            x = bs.readInt();
            scModel.setSharingWindowTitle(x);
      }
      
      /**************************************************************************/
      /* Notify that the customer stopping shared ASDS. */
      /**************************************************************************/
      private void customerStopASDS()
      {
            scModel.customerStopShareASDS();
      }
      
      public void notifyWebchatEndSession(int type,int nodeID)
      {
        byte bInfo[] = new byte[8];
        CByteStream bs = new CByteStream(bInfo, 0);
        bs.writeByte((byte) SCKey.PDU_NOTIFY_WEBCHAT_SESSION_END);
        bs.writeInt(type);  
        sendData(nodeID, bInfo, 8);
        // The nodeID parameter hides the field, so the PDU goes to the node passed in. Type 23
        // also ends the wait for a webchat VoIP answer.
        if(type == 23)
        {
                isVoIPPendingForWebchat = false; 
        }
      }
      private void hostRequestControl()
      {
            scModel.hostRequestControl();
      }
      
      /**************************************************************************/
      /* Reads the primary customer id from the message. */
      /**************************************************************************/
      private void primaryCustomerID( byte[] param, int offset, int len)
      {
            
            // Reads the type byte, a user id and a string, in that order.
            CByteStream bs = new CByteStream(param, offset);
            bs.readByte();
            
            int userid = 0;
            userid = bs.readInt();
            
                 bs.readString();
            
            if ( userid == nodeID ) return ;
            return ;
      }
      
      /**************************************************************************/
      /* Reads the user information sent by the host. */
      /**************************************************************************/
      private void dealWithSCUserFromHost( byte[] param, int offset, int len)
      {
            
            // Reads the type byte, an id, an int and two strings, in that order.
            CByteStream bs = new CByteStream(param, offset);
            bs.readByte();
            
            int id = 0;
            id = bs.readInt();
            
            bs.readInt();
            
            bs.readString();
            
            bs.readString();
            
            if ( id == nodeID ) return ;
            
            return ;
      }
      
      /**************************************************************************/
      /* Sets the assisting user if the message asks for it. */
      /**************************************************************************/
      private void setAssistCustomer( byte[] param, int offset, int len)
      {
            
            CByteStream bs = new CByteStream(param, offset);
            bs.readByte();
            
            // The assistant id follows only when the first int is 1; any other value leaves the
            // assistant unchanged.
            int setAssistant = 0;
            setAssistant = bs.readInt();
            
            if(setAssistant == 1)
            {
                  int assistID = 0;
                  assistID = bs.readInt();
                  assistUserNodeID = assistID;
                  scModel.changeAssistant(assistUserNodeID);
            }
            
            
            return ;
      }
      
      /**************************************************************************/
      /* Notify that a customer join the conference. */
      /**************************************************************************/
      private void customerJoin( byte[] param, int offset, int len)
      {
            // A message about this node itself stops after the id. For any other node, the host
            // broadcasts the current assistant again.
            CByteStream bs = new CByteStream(param, offset);
            bs.readByte();
            
            int id = 0;
            id = bs.readInt();
            
            if ( id == nodeID ) return ;
            bs.readString();
            
            if ( scModel.isHost() )
            {
                  changeAssist(assistUserNodeID);
            }
            
            
            return ;
      }
      
      private void showCustomerExitChat(byte[] param, int offset, int len){
      		  // Drops the type byte and builds the name from the rest in the platform charset, so
      		  // len must be at least 1.
      		  byte[] content = new byte[len - 1];
      		  System.arraycopy(param, 1, content, 0, len - 1);
      		  String customerName = new String(content);
              scModel.showCustomerExitChat(customerName);
      }
      
      /**************************************************************************/
      /* Notify that the assistance customer has been changed. */
      /**************************************************************************/
      private void selectAssistCustomer( byte[] param, int offset, int len)
      {
            
            // Skips the type byte and the old assistant id that changeAssist writes first, then
            // adopts the new id.
            CByteStream bs = new CByteStream(param, offset);
            bs.readByte();
                        
            bs.readInt();
            
            int userid = 0;
            userid = bs.readInt();
            
            assistUserNodeID = userid;
            scModel.changeAssistant(assistUserNodeID);

            return ;
      }

      /**************************************************************************/
      /* Translate the SCUserInfo by a agent information.
         Return the SCUserInfo */
      /**************************************************************************/
      private SCUserInfo getUserInfo( GCC_Node_Record agent)
      {
            // Builds a new record from the node record on each call: user id, node id and name,
            // plus this node's role when the record is its own. Enroll bit 0x2000 marks a webchat
            // user, who gets user type 0. Non-empty node info is parsed as XML, and its CMgr UAID
            // becomes the telephony attendee id.
            SCUserInfo userInfo = new SCUserInfo();
            userInfo.setUserID(agent.user_id);
            userInfo.setNodeID(agent.node_id);
            userInfo.setUserName(agent.node_name);
            if(agent.node_id == nodeID){
                  userInfo.setUserType(params.getHostRole());
            }
            dumpMess("get user is webchat ====" + agent.enroll_flag);
            boolean isWebchatClient = (agent.enroll_flag & 0x2000) != 0;
            userInfo.setUserIsWebchat(isWebchatClient);
            if(isWebchatClient){
                  userInfo.setUserType(0);
            }
            if(scModel.getParams().isFromEntryForm() && agent.node_id == nodeID)
                  userInfo.setFromEntryForm(true);
            if (agent.node_info_length > 0 )
            {
                  Document doc = XMLUtils.Bytes2Doc(agent.node_info, 0, agent.node_info_length);
                  short appId = XMLUtils.GetValueAsShort(doc, "CMgr", "UAID");
                  userInfo.setAttendeeID_Tele(appId);
            }
            return userInfo;
      }
      
      /**
       * Builds the node information sent when creating the conference.
       * @return byte array of client information.
       */
      private byte[] getMyApeInfo()
      {
      		byte[] rtnByte = new byte[7+params.getUserName().length()+1+4];
      		CByteStream bs = new CByteStream(rtnByte,0);
      		bs.writeShort((short)0);
      		bs.writeByte((byte)0);

            // FG flags: a base of 0xF, plus 0x80 for browser type 0 or 0x100 for type 8, plus
            // 0x400. For example, browser 0 gives 0x48F, written as 1167. Unlike agentEnroll,
            // other browser types add no browser bit.
            int flags = 1 | 2 | 0xc;

            // Mask with the browser type.
            if( params.getBrowserType() == 0 )
                  flags |= 0x80;
            else if (params.getBrowserType() == 8)
                        flags |= 0x100;
            
            flags |= 0x400;

                 XMLUtils.SetAttribute(rsInfoDoc, "CMgr", "ver", "1.0");
                 XMLUtils.ModifyTag(rsInfoDoc, "CMgr", "FG", String.valueOf(flags)  , false);
                 XMLUtils.ModifyTag(rsInfoDoc, "CMgr", "UN", params.getUserName(), true);
                 return XMLUtils.Doc2Bytes(rsInfoDoc);
            }
      
      /**
       * Create session for host and attendee
       * @param sessionType
       * @param sessionData
       * @param dataLen
       * @return 0
       */
      
      private int createSession(int sessionType, byte[] sessionData, int  dataLen)
      {
            dumpMess("CreateSession, session_type:" + sessionType);
            
            // The array size depends on the type: 8 for NBR (50), 4 for telephony (11) and 5 for
            // the rest. Slots fill in order: user data (skipped for 11), session type,
            // c_session_id, then any type-specific entries.
            GCC_Resource[] Resource ;
            if(sessionType == 50)
            {
                  Resource = new GCC_Resource[8];
            }
            else if(sessionType == 11)
            {
                  Resource = new GCC_Resource[4];
            }
            else
            {
                  Resource = new GCC_Resource[5];
            }
            
            // Construct base information: session data, session type and session identifier
            Resource[0] = new GCC_Resource();
            Resource[1] = new GCC_Resource();
            Resource[2] = new GCC_Resource();
            Resource[3] = new GCC_Resource();
            if(sessionType == 50)
            {
                  Resource[4] = new GCC_Resource();
                  Resource[5] = new GCC_Resource();
                  Resource[6] = new GCC_Resource();
                  Resource[7] = new GCC_Resource();
            }
            else if(sessionType != 11)
            {
                  Resource[4] = new GCC_Resource();
            }
            
            // Session data information
            MCS_User_Data sessionInfo = new MCS_User_Data();
            
            int  rscIndex = 0;
        // Telephony carries no user-data resource, so its session-type resource lands at index 0.
        if(sessionType != 11)
        {
            Resource[rscIndex].rsc_key.rsc_type = 3;
            Resource[rscIndex].rsc_key.rsc_id = "WBX_SESSION_USER_DATA_EUREKA";
            sessionInfo.data = sessionData;
            sessionInfo.length = dataLen;
            Resource[rscIndex].parameter = sessionInfo;
            Resource[rscIndex].channel_id = 1;
            Resource[rscIndex].token_id = 1;
            rscIndex++;
        }
            // For example, type 12 gives protocol 10 and a type value of 0, and type 13 gives
            // protocol 4 and a type value of 3.
            short protocol_type = getProtocolType(sessionType);
            int dwSessionTypeValue = getSessionData(sessionType);
            // Session type information
            Resource[rscIndex].rsc_key.rsc_type = 3;
            Resource[rscIndex].rsc_key.rsc_id = "session_type";
            Resource[rscIndex].parameter = new MCS_User_Data();
            // The session type value is written as a 4-byte int, which the create confirm and the
            // indication read back with readInt.
            Resource[rscIndex].parameter.data = new byte[4];
            Resource[rscIndex].parameter.length = 4;
            CByteStream bsSession = new CByteStream(Resource[rscIndex].parameter.data, 0);
            bsSession.writeInt(dwSessionTypeValue);
            Resource[rscIndex].parameter.offset = 0;
            Resource[rscIndex].channel_id = 0;
            Resource[rscIndex].token_id = 0;
            rscIndex++;
            // Session identifier information.
            Resource[rscIndex].rsc_key.rsc_type = 1;
            Resource[rscIndex].rsc_key.rsc_id = "c_session_id";
            Resource[rscIndex].channel_id = 0;
            Resource[rscIndex].token_id = 0;
            
        switch( sessionType )
        {
        	case 15 :{
                    // VoIP renames the identifier resource to Audio and adds Speakers and
                    // Listeners, all of type 1, filling indices 2 to 4 of the five slots.
                    Resource[rscIndex].rsc_key.rsc_id = "Audio";
                    rscIndex++;
                    Resource[rscIndex].rsc_key.rsc_type = 1;
                    Resource[rscIndex].rsc_key.rsc_id = "Speakers";
                    rscIndex++;
                    Resource[rscIndex].rsc_key.rsc_type = 1;
                    Resource[rscIndex].rsc_key.rsc_id = "Listeners";
                    break;
                  }
            case 50:
            {
                  //count sub resource number
                  short num = 0;
                  // initNBRResource fills the slots after rscIndex and returns how many it filled
                  // (5), so rscIndex ends at the last filled slot, 7.
                  num = initNBRResource(Resource, rscIndex);
                  rscIndex += num;
                  break;
            }
            default:
                  break;
        }
            // rscIndex is the last filled index, hence the +1 for the count: 3 by default, 2 for
            // telephony, 5 for VoIP and 8 for NBR. The session data is also passed as the
            // request's own data.
            gccProvider.session_create_request(confHandle, sessionType,
                        protocol_type, (short)(rscIndex + 1),Resource, sessionData, 0, dataLen);
            return 0;
      }
      
      /**
       * Get protocol type for session.
       */
      private short getProtocolType(int type){
            // Any type not listed gives 0.
            short result = 0;
            switch( type )
            {
            case 1:
            case 2:
            case 3:
                  result = 6;
                  break;
            case 4:
                  result = 8;
                  break;
            case 5:
                  result = 3;
                  break;
            case 6:
            case 7:
            case 8:
                  result = 4;
                  break;
            case 9:
                  result = 7;
                  break;
            case 10:
                  result = 1;
                  break;
            case 11:
                  result = 5;
                  break;
            case 12:
                  result = 10;
                  break;
            case 13:
                  result = 4;
                  break;
            case 14:
                  result = 11;
                  break;
            case 15:
                  result = 20;
                  break;
            case 17:
                  result = 16;
                  break;
            case 50:
                  result = 50;
                  break;
            default:
                  break;
            }
            return result;
      }
      
      /**
       * Get session data.
       */
      private int getSessionData(int type){
            // Any type not listed gives -1, which createSession would then write into the
            // session-type resource.
            int result = -1;
            switch( type )
            {
                  case 1:
                        result = 0;
                        break;
                  case 2:
                        result = 1;
                        break;
                  case 3:
                        result = 2;
                        break;
                  case 4:
                  case 5:
                        result = 0;
                        break;
                  case 6:
                        result = 1;
                        break;
                  case 7:
                        result = 0;
                        break;
                  case 8:
                        result = 2;
                        break;
                  case 9:
                  case 10:
                  case 11:
                  case 12:
                        result = 0;
                        break;
                  case 13:
                        result = 3;
                        break;
                  case 14:
                  case 15:
                  case 17:
                  case 50:
                        result = 0;
                        break;
                default:
                  break;
            }
            return result;
      }
            
      public void sendSysInfoRequest(int userId)
      {
            // Only the type byte is set. The receiver's PDU_REQUEST_SYSINFO case passes the
            // message to the model.
            byte[] sent_data = new byte[256];
            CByteStream bs = new CByteStream(sent_data, 0);
            bs.writeByte((byte) SCKey.PDU_REQUEST_SYSINFO);
            sendData(userId, sent_data, 256);
      }
      
    public void sendSysInfoReply()
    {
            // Collects system, hardware and browser information into one buffer and sends it to
            // the host in three phases: a begin PDU with the total length, segments of at most
            // 1024 bytes, and an end PDU.
            SystemInfo systemInfo = new SystemInfo(SCKey.JAVA_CLI);
            SystemInfoUtil.getInstance().initDate(MySystem.GetProductHome());
            systemInfo.setSystemInfo(SystemInfoUtil.getInstance().getSystem(), 1);
            systemInfo.setSystemInfo(SystemInfoUtil.getInstance().getHardWare(),2);
            systemInfo.setSystemInfo(scModel.getBrowserInfo(),3);
            systemInfo.setSystemInfo(null,4);
            systemInfo.setSystemInfo(null,5);
            
            dumpMess("Get system information OK!");
            
            
            String[][] table = SystemInfo.SYS_TABLE;
            
            int type = table.length;
            int length = systemInfo.getSize();
            // Size: the info's own size, plus 1 byte and a 4-byte node id, plus 5 bytes per table
            // row for its count int and number byte, plus 4 + 11 more, plus the length of the time
            // text.
            length += 1 + 4 + type * 5 + 4 + 11;
            Date now = Calendar.getInstance().getTime();
            DateFormat formatter = DateFormat.getDateTimeInstance();
            String time = formatter.format(now);
            length += time.length();
            byte[] info = new byte[length];
            CByteStream bs = new CByteStream(info, 0);
            
            // The body starts with a zero byte rather than a PDU type; the receiver gets it only
            // inside the segment PDUs.
            bs.writeByte((byte) 0);
            bs.writeInt(getUserNodeID());
            bs.writeString(time);
            for( int i = 0; i < type; i++ ){
                  // Each table row gives the info type and how many strings each entry has, and a
                  // count of -1 marks a missing type. For example, a row with number 2 and three
                  // entries writes 3, the byte 2 and six strings.
                  int infotype = Integer.parseInt(table[i][0], 10);
                  int number = Integer.parseInt(table[i][1], 10);
                  String[][] subtypeInfo = systemInfo.getSystemInfo(infotype);
                  int count = -1;
                  if(subtypeInfo == null)
                        count = -1;
                  else
                        count = subtypeInfo.length;
                  bs.writeInt(count);
                  bs.writeByte((byte)(number));
                  dumpMess("type:" + infotype + "; count:" + count);
                  for( int j = 0; j < count; j++ ){
                        bs.writeString(subtypeInfo[j][0]);
                        if(number > 1)
                              bs.writeString(subtypeInfo[j][1]);
                  }
            }
            int totalLen = info.length;
            dumpMess("Send system PDU_SYS_INFO_TRANS_BEGIN totalLen:" + totalLen);
            // Ten bytes are allocated and sent, and the three fields use nine of them. The end PDU
            // below has the same layout.
            byte[] transBeginByte = new byte[1 + 4 + 4 + 1];
            CByteStream transBeginStream = new CByteStream(transBeginByte, 0);
            transBeginStream.writeByte((byte) SCKey.PDU_SYS_INFO_TRANS_BEGIN);
            transBeginStream.writeInt(getUserNodeID());
            transBeginStream.writeInt(totalLen);
            dumpMess("Send system information to CSR");
            sendData(getHostNodeID(),transBeginByte,10);
            
            int totalSize = totalLen;
            
            // the data is sent in segments of at most 1024 bytes
            int offPos = 0;
            // For example, a totalLen of 2500 goes out as segments of 1024, 1024 and 452; offPos
            // tracks where each segment starts in info.
            for(int i=0;i<totalSize;i+=1024)
            {
                  int segmentLen = 1024;
                  if((totalSize - i) < 1024)
                        segmentLen = totalSize - i;
                  dumpMess("Send system segmentLen to CSR  segmentLen:" + segmentLen);
                  // Each segment puts the type, the node id and its own length ahead of the data,
                  // in a buffer one byte longer than those nine header bytes plus the data.
                  byte[] transDataByte = new byte[10 + segmentLen];
                  CByteStream transDataStream = new CByteStream(transDataByte, 0);
                  transDataStream.writeByte((byte) SCKey.PDU_SYS_INFO_SEGMENT);
                  transDataStream.writeInt(getUserNodeID());
                  transDataStream.writeInt(segmentLen);
                  for(int j = 0; j < segmentLen;j++)
                        transDataStream.writeByte(info[j+offPos]);
                  offPos += segmentLen;
                  sendData(getHostNodeID(), transDataByte,10 + segmentLen);
            }
            dumpMess("Send system PDU_SYS_INFO_TRANS_END:");
            byte[] transEndByte = new byte[10];
            CByteStream transEndStream = new CByteStream(transEndByte, 0);
            transEndStream.writeByte((byte) SCKey.PDU_SYS_INFO_TRANS_END);
            transEndStream.writeInt(getUserNodeID());
             transEndStream.writeInt(totalLen);
            sendData(getHostNodeID(),transEndByte,10);

    }
      
       public void changeCallBackActionStatus(int action,int type)
      {   
            // Stores the type as a 4-byte int in the Telephony_Status registry entry; the action
            // becomes the update record's action.
            byte[] myinfo = new byte[4];
            CByteStream myStream = new CByteStream(myinfo, 0);
            myStream.writeInt(type);
            dumpMess(new StringBuffer().append("changeMRI call me back action :").append(type).toString());
            changeMeetingRegistry("Telephony_Status", myinfo,myinfo.length,0 ,action);    
      }
      
       public void changeMRINbrStatus(int action,int type)
       {
                 // Same as changeCallBackActionStatus, but for the NBR_Status entry.
                 byte[] myinfo = new byte[4];
                 CByteStream myStream = new CByteStream(myinfo, 0);
                 myStream.writeInt(type);
                 dumpMess(new StringBuffer().append("changeMRINbrStatus:").append(type).toString());
                changeMeetingRegistry("NBR_Status", myinfo,myinfo.length,0 ,action);
       }
       
       public void changeSessionStatus(int action,int type)
       {
                 // Same as changeCallBackActionStatus, but for the SCSession_Status entry.
                 byte[] myinfo = new byte[4];
                 CByteStream myStream = new CByteStream(myinfo, 0);
                 myStream.writeInt(type);
                 dumpMess(new StringBuffer().append("changeSessionStatus:").append(type).toString());
                changeMeetingRegistry("SCSession_Status", myinfo,myinfo.length,0 ,action);
       }
        
       /**
         * Publishes the NBR version as a conference parameter.
         */
      private void addNBRVersion(){
            // Publishes MySystem.GetNBRVersion as UTF-8 in NBR2_RECORD_VERSION with action 0. It
            // is called from the NBR branch of the create confirm.
            GCC_Resource_Update_Record[] updates = new GCC_Resource_Update_Record[1];
            updates[0] = new GCC_Resource_Update_Record();
            
            if( updates[0] == null ) return;
            
            updates[0].action = 0;
            GCC_Resource update = new GCC_Resource();
            updates[0].rsc = update;
            
            update.parameter = new MCS_User_Data();
            update.rsc_key.rsc_id = "NBR2_RECORD_VERSION";
            update.rsc_key.rsc_type = 3;
            String nbrVersion = MySystem.GetNBRVersion();
            dumpMess("addNBRVersion:"+nbrVersion);
            byte[] nbrVersionBuffer = null;
            try
            {
                  nbrVersionBuffer = nbrVersion.getBytes("UTF-8");
            }
            catch(UnsupportedEncodingException e)
            {
            			e.printStackTrace();
            }
            update.parameter.length = nbrVersionBuffer.length;
            update.parameter.data = nbrVersionBuffer;
            
            gccProvider.conference_parameter_set_request(confHandle, (short)1, updates);
      }
      
    // changes an entry of the meeting registry
      private int changeMeetingRegistry(String paraName, byte[] paraData, int length, int paramOffset, int lock)
      {
            // Returns -1 while there is no provider; otherwise sends one update record with a
            // type-3 resource and returns 0. The length is cast to short, so the data must stay
            // below 32768 bytes; the callers here pass 4.
            if(gccProvider == null)
                  return -1;
            GCC_Resource_Update_Record[] updates = new GCC_Resource_Update_Record[1];
            updates[0] = new GCC_Resource_Update_Record();
            
            if( updates[0] == null ) return -2;
            
            updates[0].action = (short) lock;
            GCC_Resource update = new GCC_Resource();
            updates[0].rsc = update;
            update.parameter = new MCS_User_Data();
            update.rsc_key.rsc_id = paraName;
            update.rsc_key.rsc_type = 3;            
            update.parameter.length = (short) length;
            update.parameter.data = paraData;        
            gccProvider.conference_parameter_set_request(confHandle, (short)1, updates);
            return 0;
      }
      
    /**************************************************************************/
    /* Replays the session indications queued while the join was pending. */
    /**************************************************************************/
      private void checkPendingSession()
      {
          // Replays each queued indication in order, with conference handle 0 and owner 0, then
          // empties all three vectors. It must run after the one-click or CSR-list state is
          // cleared, or on_session_create_indication would append the entries again to the vectors
          // this loop reads.
          int size = sessionKeys.size();
          for(int i = 0; i < size; i++){
              // each time key and rsc and num correspond
              GCC_Session_Key key = (GCC_Session_Key)sessionKeys.get(i);
              GCC_Resource[] rsc = (GCC_Resource[])resourceList.get(i);
              int num = ((Integer)numList.get(i)).intValue();
              on_session_create_indication(0,key, (short)num, rsc, 0);
          }

          sessionKeys.removeAllElements();
          resourceList.removeAllElements();
          numList.removeAllElements();
      }
      public short initNBRResource(GCC_Resource[] nbrResource,int resourceIndex)
      {
            // nbrResource needs at least resourceIndex + 6 slots, because entries go to
            // resourceIndex + 1 through resourceIndex + 5. The four locations are host:port text,
            // as in initCommunication, followed by a type-8 record flag with start_record set to
            // 1.
            short subIndex = 0;
            
            resourceIndex++;
            byte[] value = new StringBuffer().append(params.getNBRPrimaryIP()).append(":").append(params.getNBRPrimaryMP()).toString().getBytes();
            nbrResource[resourceIndex] = new GCC_Resource();
            nbrResource[resourceIndex].rsc_key.rsc_type = 3;
            nbrResource[resourceIndex].rsc_key.rsc_id = "nbr_location1";
            nbrResource[resourceIndex].parameter = new MCS_User_Data();
            nbrResource[resourceIndex].parameter.length = value.length;
            nbrResource[resourceIndex].parameter.data = value;
            resourceIndex++;
            subIndex ++;
            value = new StringBuffer().append(params.getNBRSecondaryIP()).append(":").append(params.getNBRSecondaryMP()).toString().getBytes();
            nbrResource[resourceIndex] = new GCC_Resource();
            nbrResource[resourceIndex].rsc_key.rsc_type = 3;
            nbrResource[resourceIndex].rsc_key.rsc_id = "nbr_location2";
            nbrResource[resourceIndex].parameter = new MCS_User_Data();
            nbrResource[resourceIndex].parameter.length = value.length;
            nbrResource[resourceIndex].parameter.data = value;
            resourceIndex++;
            subIndex ++;
            value = new StringBuffer().append(params.getNBRPrimaryBUIP()).append(":").append(params.getNBRPrimaryBUMP()).toString().getBytes();
            nbrResource[resourceIndex] = new GCC_Resource();
            nbrResource[resourceIndex].rsc_key.rsc_type = 3;
            nbrResource[resourceIndex].rsc_key.rsc_id = "nbr_location3";
            nbrResource[resourceIndex].parameter = new MCS_User_Data();
            nbrResource[resourceIndex].parameter.length = value.length;
            nbrResource[resourceIndex].parameter.data = value;
            resourceIndex++;
            subIndex ++;
            value = new StringBuffer().append(params.getNBRSecondaryBUIP()).append(":").append(params.getNBRSecondaryBUMP()).toString().getBytes();
            nbrResource[resourceIndex] = new GCC_Resource();
            nbrResource[resourceIndex].rsc_key.rsc_type = 3;
            nbrResource[resourceIndex].rsc_key.rsc_id = "nbr_location4";
            nbrResource[resourceIndex].parameter = new MCS_User_Data();
            nbrResource[resourceIndex].parameter.length = value.length;
            nbrResource[resourceIndex].parameter.data = value;
            resourceIndex++;
            subIndex ++;
            nbrResource[resourceIndex] = new GCC_Resource();
            nbrResource[resourceIndex].rsc_key.rsc_type = 8;
            nbrResource[resourceIndex].rsc_key.rsc_id = "nbr_record_flag";
            nbrResource[resourceIndex].start_record = 1;
            resourceIndex++;
            subIndex ++;
            return subIndex;
      }
      
      public void showTeleSessionErrorDlg(GCC_Session_Key sessionKey, short nResult)
      {
            // Shown only on the host and only for telephony (protocol 5). Results 1 to 3 have
            // their own messages, and anything else gets the generic one.
            if(scModel.isHost())
            {
               if(sessionKey.application_protocol_type == 5)
               {
                  String msg = "";
                  switch(nResult) {
                        case 1:
                              msg = StringUtil.getKeyString("session.telephony.not.init");
                              break;
                        case 2:
                              msg = StringUtil.getKeyString("session.telephony.open.error");
                              break;
                        case 3:
                              msg = StringUtil.getKeyString("session.telephony.communication.error");
                              break;
                        default:
                              msg = StringUtil.getKeyString("session.create.error");
                              break;
                  }
                  JOptionPane.showMessageDialog(null, msg, StringUtil.getKeyString("dialog.title"),
                              JOptionPane.WARNING_MESSAGE, ComponentFactory.getImageIcon("warning.gif"));
               }
            }      
      }
      
      private void onSessionCreateError(GCC_Session_Key sessionKey, short nResult)
      {
            // Only a failed NBR session with auto-recording on reacts. The configured failure
            // address is opened as a URL and its stream closed at once, so only the request is
            // made. A bad URL or a connection error is printed and otherwise ignored.
            if((sessionKey.application_protocol_type == 50)&&
                        scModel.getParams().getIsAutoRecording())
            {
                  String failEmail = scModel.getParams().getAutoRecordingFailedMail();
                  dumpMess("fail mail ==========" + failEmail);
                  URL url = null;
                  try{
			url = new URL(failEmail);
                  }
                  catch (Exception e)
                  {
			e.printStackTrace();
                  }
                  if(url != null){
                        try
                        {
                              url.openStream().close();
                        }
                        catch (Exception e)
                        {
                              e.printStackTrace();
                        }
                  }
             }
      }
      
      public boolean getVoipPending()
      {
            return voipPending;
      }
      public boolean getSystemInfoPending()
      {
            return systemInfoPending;
      }
      
      public boolean getIsVoIPPendingForWebchat()
      {
            return isVoIPPendingForWebchat;
      }
      public boolean getIsDownloadingForVoIPByWebchat()
      {
            return isDownloadingForVoIPByWebchat;
      }
      public void disableGDM() 
      {      		
      		// Writes the conference id (4 bytes) and calls config 124 with that length. It then
      		// reads the int at offset 4 of the same buffer, sets bit 2, and calls config 123 with
      		// 8 bytes: the id and the new flags.
      		byte[] b = new byte[32];
          	CByteStream bs = new CByteStream(b,0);
          	bs.writeInt(params.getConfID());
          	gccProvider.config(124, b, 0, bs.tell());
                  
          	bs.seek(4);
          	int flags = bs.readInt();
          	bs.seek(4);
          	bs.writeInt(flags | 2);
          	gccProvider.config(123, b, 0, bs.tell());
      }
      
      
      public void configGDM()
      {
          	String str = params.getGDMParameters();
          	if( null == str )
          	    return;

            // A null parameter string leaves GDM unconfigured. Otherwise the conference id and the
            // string go to config 125, in a 1024-byte buffer, with the written length as the size.
            byte[] b = new byte[1024];
            CByteStream bs = new CByteStream(b,0);
            bs.writeInt(params.getConfID());
            bs.writeString(str);
            gccProvider.config(125, b, 0, bs.tell());
      }  
      private GCC_Resource getGDMDNameListResource()
      {
              // Returns null when the list is blank after trimming, and initCommunication then
              // leaves out its slot. getGDMNameList must not be null.
              GCC_Resource e2eGDMDNameListResource = null;
              dumpMess("getGDMDNameListResource:" +params.getGDMNameList().trim());
              if (!(params.getGDMNameList().trim().equals("")))
              {            		    
            		  try {
          			  e2eGDMDNameListResource = new GCC_Resource();
                      e2eGDMDNameListResource.rsc_key.rsc_id = "global_mtg_domain_list";
                      e2eGDMDNameListResource.rsc_key.rsc_type = 3;
                      MCS_User_Data data = new MCS_User_Data();
                      byte[] dl = params.getGDMNameList().getBytes();
                      data.data = dl;
                      data.length = dl.length;
                      e2eGDMDNameListResource.parameter = data;
            		  } catch (Exception e)
            		  {
            			dumpMess("getGDMDNameListResource Exception");  			  
            		  }
              }
              return e2eGDMDNameListResource;
      }
      private GCC_Resource getGDMMeetingDNameResource()
      {
              // Returns null when the meeting domain is blank after trimming, and
              // initCommunication then leaves out its slot. getGDMMeetingDName must not be null.
              GCC_Resource e2eGDMMeetingDNameResource = null;
              dumpMess("getGDMMeetingDNameResource:" +  params.getGDMMeetingDName().trim());
              if (!(params.getGDMMeetingDName().trim().equals("")))
              {            		    
            		  try {
            			e2eGDMMeetingDNameResource = new GCC_Resource();
            			e2eGDMMeetingDNameResource.rsc_key.rsc_id = "pri_meeting_domain";
            			e2eGDMMeetingDNameResource.rsc_key.rsc_type = 3;
            			MCS_User_Data data = new MCS_User_Data();
            			byte[] dl = params.getGDMMeetingDName().getBytes();
            			data.data = dl;
            			data.length = dl.length;
            			e2eGDMMeetingDNameResource.parameter = data;
            		  } catch (Exception e)
            		  {
            			dumpMess("getGDMMeetingDNameResource Exception");  			  
            		  }
              }
              return e2eGDMMeetingDNameResource;
      }
      public int on_channel_join_confirm(int arg1, int arg2, short arg3)
      {
            return 0;
      }
      
       // prefixes the data with the data port and sends it to dest_node_id (0 = all)
       private void sendData(int dest_node_id, byte[] data, int dataLen)
       {
            dumpMess(new StringBuffer().append("sendData:").append(dest_node_id).append("len:").append(dataLen).append("value:").append(data).toString());
            // Every message is the 4-byte port 32768 followed by dataLen bytes of data; for
            // example, a 256-byte PDU goes out as 260 bytes. processMessageIndication skips that
            // int on receipt.
            int dwDataPort = 32768;
            int requested_len = 4 + dataLen;
            int user_data_len = requested_len;
            byte[] user_data = new byte[requested_len];
            CByteStream buffer = new CByteStream(user_data, 0);
            buffer.writeInt(dwDataPort);
            for(int i = 0;i < dataLen; i++)
            {
                  buffer.writeByte(data[i]);
            }
            gccProvider.send_message_request(getConfHandle(), dest_node_id, user_data, 0, user_data_len);
      }
      
      public void setHasControl(boolean hasControl)
      {
            this.hasControl = hasControl;
      }
      public String getCBAddress()
      {
            return cbAddress;
      }
      
      //E2E
      public byte[] getEncrySessionKey()      {                          
            return gccProvider.config(17, confHandle, null);        
      }
      /**
       * Handle all the E2E Error by showing Warning dialog
       *
       */
      private void handleE2EKeyError()
      {
              // Yes (0) leaves for the home URL. No keeps the window open, and the join stays
              // failed without joinConfConfirm being called.
              if (JOptionPane.showConfirmDialog(null,
                            StringUtil.getKeyString("E2EWarningText"),
                            StringUtil.getKeyString("dialog.title"),
                            JOptionPane.YES_NO_OPTION) == 0)
              {
              	scModel.showHomeURL();            
              }
      }
      
    /**************************************************************************/
    /* Writes a debug message. */
    /**************************************************************************/
    private void dumpMess(String content) {
        // All log lines go through StringUtil.dumpMessage, tagged with the class name.
        StringUtil.dumpMessage(this.getClass().getName(), content);
    }
 
    
    
}
